/*
 * Shared lifecycle and helpers for the app's screens. The host activity is captured as a
 * NotificationListener on attach, and the lifecycle calls each subclass's layout, view setup and
 * data load in that order. Dialog helpers build, show and hide loading, message and choice dialogs
 * whose buttons report back through listeners. Header helpers bind the background image and coin
 * counter, and setupHeader must run before loadUserCoins, or the server's coin count is dropped
 * because coinsText is still null. Network calls go through ApiFactory with the stored token, and
 * their failures are only logged.
 */
package co.elronix.elfalibak.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.api.AccountApi;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.callbacks.DialogListener;
import co.elronix.elfalibak.callbacks.DialogStateListener;
import co.elronix.elfalibak.callbacks.NotificationListener;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.AppHelper;
import co.elronix.elfalibak.util.DialogFactory;
import co.elronix.elfalibak.util.Logger;
import co.elronix.elfalibak.util.PermissionHelper;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Common base of the screens: inflates getLayoutResId(), then runs initViews and loadData once the
 * view is in the activity, so views are found through getActivity().findViewById.
 */
public abstract class BaseFragment extends Fragment {

    // The hosting activity, which opens the screens
    protected NotificationListener navigator;
    /**
     * Passed to the host activity when an interstitial is requested; subclasses may set it before
     * calling showInterstitialAd.
     */
    protected boolean useTestAds = false;
    /**
     * Filled by setupHeader and passed by subclasses to loadBanner, so it is null until the header
     * is set up.
     */
    protected ImageView backgroundImage;
    private TextView coinsText;

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement NotificationListener,
        // so every host must implement it.
        navigator = (NotificationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs first because subclasses create the services and adapters in it that
        // loadData then uses.
        initViews();
        loadData();
    }

    protected AppHelper getFontManager() {
        return AppHelper.getInstance();
    }

    protected PermissionHelper getPermissionHelper() {
        // Returns a new helper on every call, so nothing is kept between calls through this
        // method.
        return new PermissionHelper();
    }

    protected String getLanguage2() {
        // Returns the lowercase ISO 639 code of the default locale, for example "tr" when the
        // default is Turkish.
        return Locale.getDefault().getLanguage();
    }

    // The server knows the user by the stored token
    protected String getDeviceId() {
        // Read from preferences on each call, so a token changed at runtime is used by the next
        // request.
        return new UserPreferences(getActivity()).getTokenId();
    }

    protected void showDialog(Dialog dialog) {
        // Null is ignored and a dialog that is already showing is not shown again, so callers may
        // call this repeatedly.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected Dialog createLoadingDialog(Context context) {
        return DialogFactory.createLoadingDialog(context);
    }

    protected Dialog createInformationDialog(Context context, String message, DialogListener listener) {
        return DialogFactory.createInformationDialog(context, message, listener);
    }

    protected Dialog createMessageDialog(Context context, String message) {
        return DialogFactory.createInformationDialog(context, message, new DialogListener() {
            @Override
            public void onDialogClosed(Dialog dialog) {
                // The message dialog closes itself when its button is pressed, so callers need no
                // listener of their own.
                hideDialog(dialog);
            }
        });
    }

    protected Dialog createFirstShowDialog(Context context) {
        return createMessageDialog(context, context.getString(R.string.first_show_message));
    }

    protected Dialog createFortuneSendDialog(Context context) {
        Dialog dialog = createDialog(context, R.layout.dialog_fortune_send);
        // Not cancelable, so back presses and outside taps are ignored and the caller has to
        // dismiss it with hideDialog.
        dialog.setCancelable(false);
        return dialog;
    }

    protected Dialog createBuyCoinsDialog(Context context, final DialogStateListener listener) {
        // Final so the click handlers can hand this same dialog to the listener; neither button
        // dismisses it, which is left to the listener.
        final Dialog dialog = createDialog(context, R.layout.dialog_buy_coins);
        ((TextView) dialog.findViewById(R.id.dialog_buy_coins_text_message)).setText(R.string.buy_coins_message);
        Button yesButton = (Button) dialog.findViewById(R.id.dialog_buy_coins_yes);
        Button noButton = (Button) dialog.findViewById(R.id.dialog_buy_coins_no);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes reports true and No reports false; the listener must be non-null or the
                // click throws.
                listener.onDialogResult(dialog, true);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogResult(dialog, false);
            }
        });
        return dialog;
    }

    private Dialog createDialog(Context context, int layoutResId) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the dialog layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layoutResId);
        return dialog;
    }

    protected void loadAdView(int adViewId) {
        // The ad view is looked up in the activity's view tree, so the id must belong to the
        // current layout.
        AdView adView = (AdView) getActivity().findViewById(adViewId);
        adView.loadAd(new AdRequest.Builder().build());
    }

    protected void showInterstitialAd() {
        // Delegated to the host activity with the test-ads flag; the fragment itself shows
        // nothing.
        navigator.onAllToggled(useTestAds);
    }

    protected void setupHeader(boolean showBackground, boolean showCoins) {
        backgroundImage = (ImageView) getActivity().findViewById(R.id.header_background_image);
        coinsText = (TextView) getActivity().findViewById(R.id.header_coins_text);

        // A hidden background uses GONE and frees its space, while hidden coins use INVISIBLE and
        // keep theirs so the header does not shift.
        backgroundImage.setVisibility(showBackground ? View.VISIBLE : View.GONE);
        coinsText.setVisibility(showCoins ? View.VISIBLE : View.INVISIBLE);
    }

    protected void loadUserCoins() {
        // The factory is asked by key, and its result is cast to AccountApi.
        AccountApi accountApi = (AccountApi) new ApiFactory().create("USER");
        try {
            accountApi.getFortuneCoins(getDeviceId(), new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The coin count is taken from "data" as text only when "error" is false.
                        // A missing key throws a JSONException, which is logged, and a null
                        // coinsText skips the update.
                        if (response != null && !response.getBoolean("error") && coinsText != null) {
                            coinsText.setText(response.getString("data"));
                        }
                    } catch (Exception e) {
                        Logger.logMessage("User Coins Error : " + e.toString());
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures raised while sending the request; failures while reading the
            // response are caught separately above.
            Logger.logMessage("User Coins Error : " + e.toString());
        }
    }

    protected void loadBanner(Context context, ImageView view, String url) {
        // TextUtils.isEmpty is true for both null and "", so either shows the placeholder without
        // calling Picasso.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.banner_placeholder);
        } else {
            Picasso.with(context).load(url).into(view);
        }
    }
}
