// Stand-in for the support library's FragmentTransaction (android.support.v4.b.z): wraps android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class z {

    private final FragmentTransaction transaction;

    z(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public z a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public z a(int containerId, p fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}
