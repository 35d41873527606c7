// Stand-in for OkHttp's RequestBody (b.aa): hands on to okhttp3.RequestBody.
package b;

import java.io.File;

import okhttp3.RequestBody;

public final class aa {
    public final RequestBody okhttp;

    private aa(RequestBody okhttp) {
        this.okhttp = okhttp;
    }

    public static aa a(u type, String content) {
        return new aa(RequestBody.create(type.okhttp, content));
    }

    public static aa a(u type, File file) {
        return new aa(RequestBody.create(type.okhttp, file));
    }
}
