// Stand-in for Retrofit's Call (d.b_2): a(callback) enqueues the request through one shared OkHttpClient
// and posts the answer (or the failure) to the main looper.
package d;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class b_2<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    b_2(Request request) {
        this.request = request;
    }

    public void a(final d_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.a(b_2.this, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final l<T> answer;
                try (Response r = response) {
                    answer = new l<>(r.isSuccessful() ? body(r.body()) : null);
                } catch (IOException e) {
                    main.post(() -> callback.a(b_2.this, e));
                    return;
                }
                main.post(() -> callback.a(b_2.this, answer));
            }
        });
    }

    // Read here, off the main thread: the main looper gets the whole body.
    @SuppressWarnings("unchecked")
    private T body(ResponseBody body) throws IOException {
        return (T) new b.ac(ResponseBody.create(body.contentType(), body.bytes()));
    }
}
