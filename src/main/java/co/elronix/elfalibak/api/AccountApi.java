/*
 * Sends account requests (coin balance, free-coin timing and status, push key registration and
 * login) to the remote service as JSON bodies and hands back the parsed JSON reply. Each method
 * builds a JSONObject, wraps it as a request body with jsonMediaType(), and enqueues it on the
 * service built in the constructor, so every method returns before the reply arrives. Replies go
 * either to the listener passed to that call or, for login and FCM key registration, through
 * deliverResponse. A network failure, an unreadable body or invalid JSON is logged and reported as
 * null, so callers must treat null as an error.
 */
package co.elronix.elfalibak.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import co.elronix.elfalibak.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi extends BaseApi {
    /**
     * Set once in the constructor and used by every request method, so it is ready before any call
     * can be made.
     */
    private ApiService service;

    public AccountApi(ResponseListener listener) {
        super(listener);
        service = createService();
    }

    /**
     * Posts the token and passes the parsed reply, or null on any failure, to the listener
     * argument; a null listener discards the result, though errors are still logged.
     */
    public void getFortuneCoins(final String token_id, final ResponseListener listener) throws JSONException {

        JSONObject send_json = new JSONObject();

        // JSONObject.put with a null value removes the key, so a null token_id sends an empty
        // object.
        send_json.put("token_id", token_id);

        // The body is fully built before anything is enqueued, so a JSONException from put leaves
        // the method before any request is sent.
        RequestBody client_service = RequestBody.create(jsonMediaType(), send_json.toString());

        // enqueue returns at once and runs the call in the background; the result only ever
        // reaches the caller through the callback below.
        service
                .getCoins(client_service)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // response.body() is null for non-2xx replies, so an HTTP error status
                            // ends in the catch below as a NullPointerException and reaches the
                            // listener as null, the same as unparseable JSON.
                            JSONObject return_object = new JSONObject(response.body().string());

                            if (listener != null)
                                listener.onResponse(return_object);

                        } catch (Exception e) {

                            Logger.logMessage("User Fortune Coins : " + e.toString());

                            if (listener != null)
                                listener.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // onFailure covers transport errors such as no connection or a timeout,
                        // where there is no HTTP status at all; the listener gets null just as for
                        // a bad body.
                        if (listener != null)
                            listener.onResponse(null);

                        // Wrapping t in an Exception only changes the logged text; the listener
                        // has already been notified by this point.
                        Logger.logMessage("User Fortune Coins : " + new Exception(t).toString());
                    }
                });
    }

    /**
     * Same flow as getFortuneCoins, sending token_id and fcm_key, but both the reply and the null
     * on failure go through deliverResponse rather than the listener argument.
     */
    public void registerFcmKey(final String tokenId, final String fcm_key, final ResponseListener listener) throws JSONException {

        JSONObject sendFcm = new JSONObject();
        sendFcm.put("token_id", tokenId);
        sendFcm.put("fcm_key", fcm_key);

        RequestBody client_service = RequestBody.create(jsonMediaType(), sendFcm.toString());

        service.updateFcmToken(client_service).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject return_object = new JSONObject(response.body().string());
                    deliverResponse(return_object);
                } catch (Exception e) {

                    Logger.logMessage("Send Fcm : " + e.toString());
                    deliverResponse(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                deliverResponse(null);
                Logger.logMessage("Send Fcm : " + new Exception(t).toString());
            }
        });
    }

    /**
     * Sends the profile fields and delivers the parsed reply or null through deliverResponse;
     * there is no per-call listener, so the result goes wherever BaseApi routes it.
     */
    public void login(final String name, final String email, final String login_id, final String login_type, final String language_name) throws JSONException {

        JSONObject authenticate_json = new JSONObject();

        authenticate_json.put("name", name);
        authenticate_json.put("email", email);
        // login_id is sent under the "password" key, not a key of its own.
        authenticate_json.put("password", login_id);
        authenticate_json.put("login_type", login_type);
        authenticate_json.put("language_name", language_name);

        RequestBody send_service = RequestBody.create(jsonMediaType(), authenticate_json.toString());

        service
                .login(send_service)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject return_object = new JSONObject(response.body().string());

                            deliverResponse(return_object);

                        } catch (Exception e) {
                            Logger.logMessage("Login : " + e.toString());
                            deliverResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        deliverResponse(null);

                        Logger.logMessage("Login : " + new Exception(t).toString());
                    }
                });
    }

    /**
     * Posts the token to the claimFreeCoins endpoint and reports the reply or null to the listener
     * argument in the same way as getFortuneCoins.
     */
    public void getFreeCoinsRemainingTime(final String token_id, final ResponseListener listener) throws JSONException {

        JSONObject send_json = new JSONObject();

        send_json.put("token_id", token_id);

        RequestBody client_service = RequestBody.create(jsonMediaType(), send_json.toString());

        service
                .claimFreeCoins(client_service)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject return_object = new JSONObject(response.body().string());

                            if (listener != null)
                                listener.onResponse(return_object);

                        } catch (Exception e) {

                            Logger.logMessage("User Free Coins Remaining Time : " + e.toString());

                            if (listener != null)
                                listener.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        if (listener != null)
                            listener.onResponse(null);

                        Logger.logMessage("User Free Coins Remaining Time : " + new Exception(t).toString());
                    }
                });
    }

    /**
     * Same pattern against the completeFreeCoins endpoint, again reporting to the listener
     * argument rather than through deliverResponse.
     */
    public void getFreeCoinsStatus(final String token_id, final ResponseListener listener) throws JSONException {

        JSONObject send_json = new JSONObject();

        send_json.put("token_id", token_id);

        RequestBody client_service = RequestBody.create(jsonMediaType(), send_json.toString());

        service
                .completeFreeCoins(client_service)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject return_object = new JSONObject(response.body().string());

                            if (listener != null)
                                listener.onResponse(return_object);

                        } catch (Exception e) {

                            Logger.logMessage("User Free Coins Remaining Time : " + e.toString());

                            if (listener != null)
                                listener.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        if (listener != null)
                            listener.onResponse(null);

                        Logger.logMessage("User Free Coins Remaining Time : " + new Exception(t).toString());
                    }
                });
    }
}
