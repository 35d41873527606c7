/*
 * Builds a titled list dialog from a pair of string arrays picked by the "type" argument, and
 * reports the tapped item to an optional listener. newInstance stores the type in the arguments
 * bundle, which onCreateDialog reads. The listener is a plain field set afterwards, so a fragment
 * recreated by the system has none and its choices go nowhere.
 */
package co.elronix.elfalibak.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import co.elronix.elfalibak.R;

/**
 * A list of choices: 1 gender, 2 relationship, 3 picture source. The listener gets the chosen id
 * and its label.
 */
public class ChoiceDialogFragment extends DialogFragment {

    public interface OnChoiceSelectedListener {
        void onChoiceSelected(String id, String value);
    }

    private OnChoiceSelectedListener listener;

    /**
     * The type is kept in the arguments rather than in a field so it survives recreation of the
     * fragment.
     */
    public static ChoiceDialogFragment newInstance(int type) {
        ChoiceDialogFragment fragment = new ChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnChoiceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picture-source arrays are the default, so type 3 and any unrecognized type both use
        // them.
        int title = R.string.choice_picture_title;
        int idsResId = R.array.picture_source_ids;
        int labelsResId = R.array.picture_source_labels;

        if (getArguments().getInt("type") == 1) {
            title = R.string.choice_gender_title;
            idsResId = R.array.gender_ids;
            labelsResId = R.array.gender_labels;
        } else if (getArguments().getInt("type") == 2) {
            title = R.string.choice_relationship_title;
            idsResId = R.array.relationship_ids;
            labelsResId = R.array.relationship_labels;
        }

        // ids and labels are parallel: the tapped index picks from both, so the two arrays must
        // share order and length.
        final String[] ids = getResources().getStringArray(idsResId);
        final String[] labels = getResources().getStringArray(labelsResId);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the tap is ignored, though the list dialog still
                        // closes.
                        if (listener != null) {
                            listener.onChoiceSelected(ids[which], labels[which]);
                        }
                    }
                })
                .create();
    }
}
