/*
 * Base for the API clients. It supplies one lazily built Retrofit instance shared by every
 * subclass, the JSON media type used for request bodies, and a connectivity check. It also keeps
 * the constructor's listener, which deliverResponse notifies.
 */
package co.elronix.elfalibak.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.MediaType;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONObject;

public abstract class BaseApi {

    /**
     * Static, so the Retrofit instance built on the first getClient call serves every client
     * instance afterwards.
     */
    private static Retrofit client = null;
    private ResponseListener listener;

    public BaseApi(ResponseListener listener) {
        this.listener = listener;
    }

    private Retrofit getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl("https://service.example:8443/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return client;
    }

    public ApiService createService() {
        return getClient().create(ApiService.class);
    }

    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Returns false when no network is active, because getActiveNetworkInfo then returns null. A
     * network that is still connecting counts as available.
     */
    public boolean isNetworkAvailable(Context baseContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public MediaType jsonMediaType() {
        return MediaType.parse("application/json; charset=utf-8");
    }
}
