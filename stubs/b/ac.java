// Stand-in for OkHttp's ResponseBody (b.ac): hands on to okhttp3.ResponseBody; g() is the body text.
package b;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class ac {
    private final ResponseBody okhttp;

    public ac(ResponseBody okhttp) {
        this.okhttp = okhttp;
    }

    public String g() throws IOException {
        return okhttp.string();
    }
}
