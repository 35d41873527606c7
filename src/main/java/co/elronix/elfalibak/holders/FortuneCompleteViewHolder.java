/*
 * Caches the views of one completed-analysis list row and applies fonts once, when the holder is
 * created. Binding code then only sets content through the public fields.
 */
package co.elronix.elfalibak.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.util.AppHelper;

import com.joooonho.SelectableRoundedImageView;

public class FortuneCompleteViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout content;
    public SelectableRoundedImageView userImage;
    public TextView userName;
    public TextView fortuneText;
    public TextView statusTitle;
    public TextView dateText;

    public FortuneCompleteViewHolder(View v) {
        super(v);

        // Fonts come from the single shared AppHelper instance. Indexes 5, 3 and 6 are passed as
        // they stand, and the date and fortune text share index 5.
        final AppHelper fontManager = AppHelper.getInstance();

        // Each lookup assumes the inflated layout contains these ids; a missing one leaves its
        // field null, and the setTypeface calls below would then throw.
        content = (RelativeLayout) v.findViewById(R.id.item_fortunes_analysis_complete_content);
        userImage = (SelectableRoundedImageView) v.findViewById(R.id.item_fortune_analysis_complete_user_image);
        userName = (TextView) v.findViewById(R.id.item_fortunes_analysis_complete_text_username);
        fortuneText = (TextView) v.findViewById(R.id.item_fortunes_analysis_complete_text_fortune);
        statusTitle = (TextView) v.findViewById(R.id.item_fortunes_analysis_complete_status_title);
        dateText = (TextView) v.findViewById(R.id.item_fortunes_analysis_complete_text_date);

        dateText.setTypeface(fontManager.getFont(v.getContext(), 5));
        userName.setTypeface(fontManager.getFont(v.getContext(), 3));
        statusTitle.setTypeface(fontManager.getFont(v.getContext(), 6));
        fortuneText.setTypeface(fontManager.getFont(v.getContext(), 5));
    }
}
