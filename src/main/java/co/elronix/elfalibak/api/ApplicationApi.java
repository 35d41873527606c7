/*
 * Client for application-level endpoints: settings data, file upload, and sponsor lookups and
 * clicks. Each method builds a request body and enqueues the Retrofit call asynchronously. It then
 * parses the reply body as a JSONObject and hands it to the listener passed to that method, not
 * the one given to the constructor. Every failure path (transport error, missing body or non-JSON
 * text) reports null to that listener, so listeners must treat null as failure. Methods that add
 * fields declare JSONException because building the request can throw it.
 */
package co.elronix.elfalibak.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import co.elronix.elfalibak.util.Logger;

public class ApplicationApi extends BaseApi{
    /**
     * Retrofit proxy built once per instance from the static client held in BaseApi.
     */
    private ApiService api;

    public ApplicationApi(ResponseListener listener) {
        super(listener);
        api = createService();
    }

    /**
     * Sends an empty JSON object as the body. The listener may be null, in which case the reply is
     * still parsed and then dropped.
     */
    public void getApplicationData(final ResponseListener listener) {
        final JSONObject json_data = new JSONObject();

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.getApplicationData(reqBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the whole body as text. For a non-2xx status, Retrofit leaves body()
                    // null, so this line throws, as does non-JSON content, and the catch below
                    // reports null.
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
                // Transport failure: the listener is told first, then the error is logged.
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Fortune Analysis List Error : " + new Exception(t).toString());
            }
        });
    }

    /**
     * Uploads the file as a multipart part named "file" that carries the file's own name. OkHttp
     * reads the file when it writes the body, after this method has returned, so the file must
     * still exist then.
     */
    public void uploadFile(File image,final ResponseListener listener) {
        //CREATE RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image);

        // MultipartBody.Part is used to send also the actual filename
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", image.getName(), requestFile);

        // Call api method for upload
        this.api.uploadFile(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Same handling as getApplicationData: a null body, a non-2xx reply or
                    // unparseable text gives the listener null.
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
     * Body example: token_id "abc" gives {"token_id":"abc"}. A null token_id leaves the key out,
     * since JSONObject.put with a null value removes the mapping.
     */
    public void getSponsorData(String token_id, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.getSponsorData(reqBody).enqueue(new Callback<ResponseBody>() {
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
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Fortune Analysis List Error : " + new Exception(t).toString());
            }
        });
    }

    /**
     * Sends token_id and ad_id together in one JSON object; the reply is handled as in the other
     * methods.
     */
    public void clickSponsor(String token_id, String ad_id, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);
        json_data.put("ad_id", ad_id);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.clickSponsor(reqBody).enqueue(new Callback<ResponseBody>() {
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
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Fortune Analysis List Error : " + new Exception(t).toString());
            }
        });
    }
}
