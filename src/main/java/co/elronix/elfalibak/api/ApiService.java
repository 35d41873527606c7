package co.elronix.elfalibak.api;

import b.aa;
import b.ac;
import b.v;

import d.b.l;
import d.b.o;
import d.b.q;

/**
 * Each endpoint takes one request body and returns the raw reply, which the Api classes parse as
 * JSON themselves. The paths must match the server routes exactly.
 */
public interface ApiService {
    /**
     * This is the only multipart endpoint. Its part is built in ApplicationApi.uploadFile rather
     * than as a JSON body.
     */
    @o(a = "application/upload")
    @l
    d.b_2<ac> uploadFile(@q v.b_2 file);

    /**
     * The only endpoint called without a token_id in its body.
     */
    @o(a = "application/data")
    d.b_2<ac> getApplicationData(@d.b.a_2 aa body);

    @o(a = "application/sponsor/data")
    d.b_2<ac> getSponsorData(@d.b.a_2 aa body);

    @o(a = "application/sponsor/click")
    d.b_2<ac> clickSponsor(@d.b.a_2 aa body);

    /**** USER API ****/
    @o(a = "users/login")
    d.b_2<ac> login(@d.b.a_2 aa body);

    /**** USER API ****/
    @o(a = "users/fcm")
    d.b_2<ac> updateFcmToken(@d.b.a_2 aa body);

    /**** USER API ****/
    @o(a = "users/coins/get")
    d.b_2<ac> getCoins(@d.b.a_2 aa body);

    /**** USER API ****/
    @o(a = "users/coins/free")
    d.b_2<ac> claimFreeCoins(@d.b.a_2 aa body);

    /**** USER API ****/
    @o(a = "users/coins/free/complete")
    d.b_2<ac> completeFreeCoins(@d.b.a_2 aa body);

    /**** FORTUNE API ****/
    @o(a = "fortune/analysis/list")
    d.b_2<ac> listFortuneAnalysis(@d.b.a_2 aa body);

    /**** FORTUNE API ****/
    @o(a = "fortune/analysis/read")
    d.b_2<ac> readFortuneAnalysis(@d.b.a_2 aa body);

    /**** FORTUNE API ****/
    @o(a = "fortune/analysis/send")
    d.b_2<ac> sendFortuneAnalysis(@d.b.a_2 aa body);

    /**** FORTUNE API ****/
    @o(a = "fortune/analysis/complete")
    d.b_2<ac> completeFortuneAnalysis(@d.b.a_2 aa body);

    /**** PRODUCT API ****/
    @o(a = "product/list")
    d.b_2<ac> listProducts(@d.b.a_2 aa body);

    /**** PRODUCT API ****/
    @o(a = "product/buy/android")
    d.b_2<ac> buyProduct(@d.b.a_2 aa body);
}
