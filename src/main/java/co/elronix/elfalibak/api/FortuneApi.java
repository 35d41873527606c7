/*
 * Client for fortune-analysis endpoints: listing, reading, submitting and completing analyses.
 * Each method packs its arguments into a JSON object under snake_case keys and posts it
 * asynchronously through the Retrofit service. It then passes the parsed JSON reply to the
 * listener given to that call. A transport failure, missing body or non-JSON reply reaches the
 * listener as null after logging. The constructor's listener is stored by BaseApi, but these
 * methods use only their own listener argument.
 */
package co.elronix.elfalibak.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import co.elronix.elfalibak.util.Logger;

public class FortuneApi extends BaseApi {
    private ApiService api;

    public FortuneApi(ResponseListener listener) {
        super(listener);
        api = createService();
    }

    /**
     * Posts only token_id. The listener receives the server's JSON as is; no error flag is checked
     * here.
     */
    public void listFortuneAnalysis(String token_id, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.listFortuneAnalysis(reqBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx status, Retrofit leaves body() null, so this throws and the
                    // catch reports null.
                    JSONObject json = new JSONObject(response.body().string());

                    if (listener != null) {
                        listener.onResponse(json);
                    }
                } catch (Exception e) {
                    Logger.logMessage("Fortune Analysis List Error : " + e.toString());
                    if (listener != null)
                        listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The listener is notified before the log call, so a listener that throws prevents
                // the log line.
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Fortune Analysis List Error : " + new Exception(t).toString());
            }
        });
    }

    /**
     * Identifies the analysis by fortune_id alongside token_id; both are sent as strings.
     */
    public void readFortuneAnalysis(String token_id, String fortune_id, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);
        json_data.put("fortune_id", fortune_id);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.readFortuneAnalysis(reqBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());

                    if (listener != null) {
                        listener.onResponse(json);
                    }
                } catch (Exception e) {
                    // This method logs under a different prefix from the list call, which tells
                    // the two requests apart in the log.
                    Logger.logMessage("Fortune Analysis Error : " + e.toString());
                    if (listener != null)
                        listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Fortune Analysis Error : " + new Exception(t).toString());
            }
        });
    }

    /**
     * Sends six string fields under keys that match the parameter names. A null argument drops
     * that key from the body, because JSONObject.put with null removes the mapping. person_image
     * travels as a string inside this JSON body, not as a multipart part.
     */
    public void sendFortuneAnalysis(String token_id, String person_name, String person_birthday, String person_gender, String person_relationship, String person_image, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);
        json_data.put("person_name", person_name);
        json_data.put("person_birthday", person_birthday);
        json_data.put("person_gender", person_gender);
        json_data.put("person_relationship", person_relationship);
        json_data.put("person_image", person_image);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.sendFortuneAnalysis(reqBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // As above: unreadable or non-JSON bodies, and non-2xx replies whose body() is
                    // null, give the listener null.
                    JSONObject json = new JSONObject(response.body().string());

                    if (listener != null) {
                        listener.onResponse(json);
                    }
                } catch (Exception e) {
                    Logger.logMessage("Fortune Analysis List Error : " + e.toString());
                    if (listener != null)
                        listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Fortune Analysis List Error : " + new Exception(t).toString());
            }
        });
    }

    /**
     * Sends only token_id, like listFortuneAnalysis; no fortune id goes into this body.
     */
    public void completeFortuneAnalysis(String token_id, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.completeFortuneAnalysis(reqBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());

                    if (listener != null) {
                        listener.onResponse(json);
                    }
                } catch (Exception e) {
                    Logger.logMessage("Fortune Analysis List Error : " + e.toString());
                    if (listener != null)
                        listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure path mirrors the others: null to the listener, then a log line.
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Fortune Analysis List Error : " + new Exception(t).toString());
            }
        });
    }
}
