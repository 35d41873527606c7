// Stand-in for OkHttp's MultipartBody (b.v) and its Part (v.b_2): hands on to okhttp3.MultipartBody.Part.
package b;

import okhttp3.MultipartBody;

public final class v {
    private v() {
    }

    public static final class b_2 {
        public final MultipartBody.Part okhttp;

        private b_2(MultipartBody.Part okhttp) {
            this.okhttp = okhttp;
        }

        public static b_2 a(String name, String filename, aa body) {
            return new b_2(MultipartBody.Part.createFormData(name, filename, body.okhttp));
        }
    }
}
