/*
 * Builds two untitled dialogs on a transparent window background from fixed layouts: a loading
 * indicator and a message box with a close button. Both are non-cancelable, so the back key and
 * outside taps leave them open; the caller shows and dismisses them.
 */
package co.elronix.elfalibak.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.callbacks.DialogListener;

public class DialogFactory {


    public static Dialog createLoadingDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createInformationDialog(Context context, String message, final DialogListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_information);

        TextView txtMessage = (TextView) dialog.findViewById(R.id.dialog_information_text_message);
        Button btnClose = (Button) dialog.findViewById(R.id.dialog_information_btn_close);

        txtMessage.setText(message);

        // The close button only notifies the listener and does not dismiss the dialog itself, so
        // the listener must call dismiss. The listener must be non-null, or the click fails.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogClosed(dialog);
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }
}
