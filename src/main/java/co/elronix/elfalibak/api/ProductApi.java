/*
 * Client for product endpoints: listing products and reporting a purchase. Both methods serialise
 * their string arguments into a JSON body and enqueue the call on the Retrofit service built from
 * the shared client. They deliver the parsed JSON reply, or null on any failure, to the listener
 * passed in.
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

public class ProductApi extends BaseApi {
    private ApiService api;

    public ProductApi(ResponseListener listener) {
        super(listener);
        api = createService();
    }

    /**
     * Posts {"token_id": ...}; the reply JSON is passed through without checking any error field.
     */
    public void listProducts(String token_id, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.listProducts(reqBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply has a null body() in Retrofit, so this line throws and the
                    // listener gets null, just as for a parse error.
                    JSONObject json = new JSONObject(response.body().string());

                    if (listener != null) {
                        listener.onResponse(json);
                    }
                } catch (Exception e) {
                    Logger.logMessage("Product List : " + e.toString());
                    if (listener != null)
                        listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Product List : " + new Exception(t).toString());
            }
        });
    }

    /**
     * Reports a purchase with five string fields; each key equals its parameter name, for example
     * order_id and sales_token. A null argument leaves that key out of the body. This method only
     * forwards the reply, so the listener alone interprets it.
     */
    public void buyProduct(String token_id, String product_id, String order_id, String sales_token, String package_name, final ResponseListener listener) throws JSONException {
        final JSONObject json_data = new JSONObject();
        json_data.put("token_id", token_id);
        json_data.put("product_id", product_id);
        json_data.put("order_id", order_id);
        json_data.put("sales_token", sales_token);
        json_data.put("package_name", package_name);

        RequestBody reqBody = RequestBody.create(jsonMediaType(), json_data.toString());
        this.api.buyProduct(reqBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());

                    if (listener != null) {
                        listener.onResponse(json);
                    }
                } catch (Exception e) {
                    Logger.logMessage("Product Buy Error : " + e.toString());
                    if (listener != null)
                        listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure: the listener hears null before the error is logged.
                if (listener != null)
                    listener.onResponse(null);
                Logger.logMessage("Product Buy Error : " + new Exception(t).toString());
            }
        });
    }
}
