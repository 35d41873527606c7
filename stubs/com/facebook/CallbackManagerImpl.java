// Stand-in for the Facebook SDK's CallbackManagerImpl: the callback manager e.a_2.a() makes; the
// login manager registers its result handler here under the login request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements e {

    private final Map<Integer, e> handlers = new HashMap<>();

    public void register(int requestCode, e handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        e handler = handlers.get(requestCode);
        return handler != null && handler.a(requestCode, resultCode, data);
    }
}
