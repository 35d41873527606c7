// Stand-in for the Facebook SDK's CallbackManager (com.facebook.e): hands an activity result on to
// the handler registered for its request code (see CallbackManagerImpl).
package com.facebook;

import android.content.Intent;

public interface e {

    // onActivityResult: true if a registered handler took the result.
    boolean a(int requestCode, int resultCode, Intent data);

    // Factory
    public static class a_2 {

        // create
        public static e a() {
            return new CallbackManagerImpl();
        }
    }
}
