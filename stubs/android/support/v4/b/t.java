// Stand-in for the support library's FragmentManager (android.support.v4.b.t): wraps android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class t {

    final FragmentManager manager;

    public t(FragmentManager manager) {
        this.manager = manager;
    }

    public z a() {
        return new z(manager.beginTransaction());
    }
}
