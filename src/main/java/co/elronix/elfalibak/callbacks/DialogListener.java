/*
 * Callback told which Dialog closed; DialogFactory's information dialog invokes it from its close
 * button.
 */
package co.elronix.elfalibak.callbacks;

import android.app.Dialog;

public interface DialogListener {
    void onDialogClosed(Dialog dialog);
}
