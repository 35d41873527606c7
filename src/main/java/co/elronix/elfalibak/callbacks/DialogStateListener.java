/*
 * Callback reporting a Dialog together with whether its outcome succeeded.
 */
package co.elronix.elfalibak.callbacks;

import android.app.Dialog;

public interface DialogStateListener {
    void onDialogResult(Dialog dialog, boolean isSuccess);
}
