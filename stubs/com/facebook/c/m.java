// Stand-in for the Facebook SDK's LoginManager (com.facebook.c.m): login starts a plain action
// intent ("com.facebook.LOGIN") for result from the fragment; the host's answer comes back through
// the callback manager: RESULT_OK with extras "id", "name", "email" -> success, an "error" extra ->
// error, anything else -> cancel.
package com.facebook.c;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManagerImpl;
import com.facebook.b;
import com.facebook.e;
import com.facebook.h;
import com.facebook.j;

import java.util.Collection;

public class m {

    // The Facebook SDK's login request code (0xface).
    private static final int LOGIN_REQUEST_CODE = 64206;

    private static m instance;

    // getInstance
    public static synchronized m a() {
        if (instance == null) {
            instance = new m();
        }
        return instance;
    }

    // registerCallback
    public void a(e callbackManager, final h<o> callback) {
        ((CallbackManagerImpl) callbackManager).register(LOGIN_REQUEST_CODE, new e() {
            @Override
            public boolean a(int requestCode, int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.a(new j(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
                    callback.a(new o(new b(data.getStringExtra("id"), data.getStringExtra("name"),
                            data.getStringExtra("email"))));
                } else {
                    callback.a();
                }
                return true;
            }
        });
    }

    // logInWithReadPermissions: the host decides what the user shares, so permissions are not sent.
    public void a(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE);
    }

    // logOut: the stand-in keeps no current token, so there is nothing to clear.
    public void b() {
    }
}
