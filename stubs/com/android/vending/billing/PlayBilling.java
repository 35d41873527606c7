// Stand-in for Google Play billing: it never charges anyone. Every purchase is answered unpaid
// (paid=false, null ids) on the main looper, except that an answerPaidForTest call (made only by
// a test) makes the next answer paid with the given order id and purchase token.
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PlayBilling {

    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid, String orderId, String purchaseToken);
    }

    // The next answer's {orderId, purchaseToken} when a test set it paid, else null.
    private static String[] nextPaidAnswer;

    public void purchase(Activity activity, String productId, final PurchaseListener listener) {
        final String[] paid;
        synchronized (PlayBilling.class) {
            paid = nextPaidAnswer;
            nextPaidAnswer = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid != null) {
                    listener.onPurchaseFinished(true, paid[0], paid[1]);
                } else {
                    listener.onPurchaseFinished(false, null, null);
                }
            }
        });
    }

    public static synchronized void answerPaidForTest(String orderId, String purchaseToken) {
        nextPaidAnswer = new String[] {orderId, purchaseToken};
    }
}
