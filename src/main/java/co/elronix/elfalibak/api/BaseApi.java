package co.elronix.elfalibak.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.u;

import d.m;

import org.json.JSONObject;

public abstract class BaseApi {

    /**
     * Shared by all subclasses and built on first use, so every ApiService comes from the same
     * client.
     */
    private static m client = null;
    private ResponseListener listener;

    public BaseApi(ResponseListener listener) {
        this.listener = listener;
    }

    private m getClient() {
        if (client == null) {
            client = new m.a_2()
                    .a("https://service.example:8443/api/")
                    .a(d.a.a.a_2.a())
                    .a();
        }

        return client;
    }

    public ApiService createService() {
        return getClient().a(ApiService.class);
    }

    /**
     * This is the only use of the constructor's listener. The subclasses shown pass a listener per
     * call instead.
     */
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * A connecting network also counts as available, so a request can still fail afterwards.
     * Reading the active network needs the network-state permission.
     */
    public boolean isNetworkAvailable(Context baseContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public u jsonMediaType() {
        return u.a("application/json; charset=utf-8");
    }
}
