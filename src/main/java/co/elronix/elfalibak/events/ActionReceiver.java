/*
 * Turns any broadcast it is registered for into one onAction() call on the callback supplied at
 * construction. The Context and Intent are ignored, so the action and extras make no difference,
 * and a null callback makes it do nothing.
 */
package co.elronix.elfalibak.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    private final Callback listener;

    public ActionReceiver(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onAction();
        }
    }

    public interface Callback {
        void onAction();
    }
}
