/*
 * Declares the Retrofit endpoints the client classes call. Each one is a POST relative to the base
 * URL set in BaseApi, and each returns a raw ResponseBody, so callers parse the JSON text
 * themselves rather than through the Gson converter.
 */
package co.elronix.elfalibak.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * Multipart upload: the single part carries the file's name and bytes, and
     * ApplicationApi.uploadFile builds it.
     */
    @POST("application/upload")
    @Multipart
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);

    /**
     * Every JSON-body endpoint takes a pre-serialised RequestBody, so the calling client decides
     * which field names are sent, not this interface.
     */
    @POST("application/data")
    Call<ResponseBody> getApplicationData(@Body RequestBody body);

    /**
     * The sponsor endpoints receive token_id from ApplicationApi, and the click endpoint also
     * receives ad_id.
     */
    @POST("application/sponsor/data")
    Call<ResponseBody> getSponsorData(@Body RequestBody body);

    @POST("application/sponsor/click")
    Call<ResponseBody> clickSponsor(@Body RequestBody body);

    /**** USER API ****/
    @POST("users/login")
    Call<ResponseBody> login(@Body RequestBody body);

    /**** USER API ****/
    @POST("users/fcm")
    Call<ResponseBody> updateFcmToken(@Body RequestBody body);

    /**** USER API ****/
    @POST("users/coins/get")
    Call<ResponseBody> getCoins(@Body RequestBody body);

    /**** USER API ****/
    @POST("users/coins/free")
    Call<ResponseBody> claimFreeCoins(@Body RequestBody body);

    /**** USER API ****/
    @POST("users/coins/free/complete")
    Call<ResponseBody> completeFreeCoins(@Body RequestBody body);

    /**** FORTUNE API ****/
    @POST("fortune/analysis/list")
    Call<ResponseBody> listFortuneAnalysis(@Body RequestBody body);

    /**** FORTUNE API ****/
    @POST("fortune/analysis/read")
    Call<ResponseBody> readFortuneAnalysis(@Body RequestBody body);

    /**** FORTUNE API ****/
    @POST("fortune/analysis/send")
    Call<ResponseBody> sendFortuneAnalysis(@Body RequestBody body);

    /**** FORTUNE API ****/
    @POST("fortune/analysis/complete")
    Call<ResponseBody> completeFortuneAnalysis(@Body RequestBody body);

    /**** PRODUCT API ****/
    @POST("product/list")
    Call<ResponseBody> listProducts(@Body RequestBody body);

    /**** PRODUCT API ****/
    @POST("product/buy/android")
    Call<ResponseBody> buyProduct(@Body RequestBody body);
}
