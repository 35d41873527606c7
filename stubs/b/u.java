// Stand-in for OkHttp's MediaType (b.u): hands on to okhttp3.MediaType.
package b;

import okhttp3.MediaType;

public final class u {
    public final MediaType okhttp;

    private u(MediaType okhttp) {
        this.okhttp = okhttp;
    }

    public static u a(String type) {
        return new u(MediaType.get(type));
    }
}
