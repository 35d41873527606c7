// Stand-in for the support library's DialogFragment (android.support.v4.b.o), built on android.app.DialogFragment.
// onCreateDialog hands on to the hook c(Bundle).
package android.support.v4.b;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.c_2;

public class o extends DialogFragment {

    public void a(t manager, String tag) {
        show(manager.manager, tag);
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    public final c_2 j() {
        return (c_2) getActivity();
    }

    public final void g(Bundle args) {
        setArguments(args);
    }

    public final Bundle h() {
        return getArguments();
    }

    public final Resources k() {
        return getResources();
    }
}
