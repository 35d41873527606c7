/*
 * Startup screen that decides where the user goes next. initViews reads its arguments, requests
 * application settings and stores the banner, fortune amount and free-coin values. It then routes
 * to login if any saved credential is empty, shows a network error dialog when offline, or starts
 * a login with the saved credentials. This fragment is the listener handed to the account client.
 * Its onResponse saves token_id from a successful reply and opens the analysis list or home; a
 * null reply or one whose error flag is true sends the user to login.
 */
package co.elronix.elfalibak.fragments;

import android.app.Dialog;
import android.os.Bundle;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.api.AccountApi;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.ApplicationApi;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.callbacks.DialogListener;
import co.elronix.elfalibak.preferences.AppPreferences;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.AppHelper;
import co.elronix.elfalibak.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashFragment extends BaseFragment implements ResponseListener{
    /**
     * Set from the arguments; when true, a successful login opens the analysis list at fortuneId
     * instead of home.
     */
    private boolean analysisRead = false;
    private int fortuneId = 0;
    private UserPreferences session;

    /**
     * Creates a new instance of the splash fragment
     */
    public static SplashFragment newInstance(boolean isAnalysisRead,int fortuneId) {
        // The values go into the Bundle because arguments survive fragment re-creation, unlike
        // constructor fields.
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_analysis_read",isAnalysisRead);
        args.putInt("fortune_id",fortuneId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Default constructor
     */
    public SplashFragment() {}

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initViews() {
        // Without arguments, the defaults false and 0 stay, so a successful login goes home.
        if(getArguments() != null) {
            this.analysisRead = getArguments().getBoolean("is_analysis_read");
            this.fortuneId = getArguments().getInt("fortune_id");
        }
        final AppHelper fontManager = getFontManager();
        session = new UserPreferences(getActivity());

        final ApiFactory apiFactory = new ApiFactory();
        // The casts rely on the factory returning these concrete types for "USER" and
        // "APPLICATION"; any other key would give null.
        final AccountApi accountApi = (AccountApi) apiFactory.create("USER",this);
        // No constructor listener: the settings reply goes to the anonymous listener passed to
        // getApplicationData instead.
        final ApplicationApi applicationApi = (ApplicationApi) apiFactory.create("APPLICATION");
        final AppPreferences appPrefs = new AppPreferences(getActivity());

        final String email = session.getEmail();
        final String password = session.getPassword();
        final String name = session.getName();
        final String login_type = session.getLoginType();

        try {
            applicationApi.getApplicationData(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A null, error or unreadable reply only skips storing the settings, and
                        // the login decision below still runs. Only the first element of data is read.
                        try {
                            if (response != null && !response.getBoolean("error")) {
                                JSONArray dataArray = response.getJSONArray("data");
                                // Example: data
                                // [{"banner_path":"b.png","fortune_amount":"5","free_coins":"10"}]
                                // stores those three strings. An empty array or a missing key
                                // throws here and skips the stores that follow it.
                                appPrefs.setBanner(dataArray.getJSONObject(0).getString("banner_path"));
                                appPrefs.setFortuneAmount(dataArray.getJSONObject(0).getString("fortune_amount"));
                                appPrefs.setFreeCoins(dataArray.getJSONObject(0).getString("free_coins"));
                            }
                        } catch (JSONException e) {
                            Logger.logMessage("Settings Error : " + e.toString());
                        }

                        // Login needs all four saved values; if any is empty, the user goes to
                        // login without a network call. This check runs only inside the settings
                        // reply, so it waits for that request to finish or fail.
                        if(fontManager.anyEmpty(email, password, name, login_type)) {
                            if(navigator != null)
                                navigator.onItemToggled("LOGIN_FRAGMENT", false);
                        } else {
                            // Offline with saved credentials: the error dialog's listener finishes
                            // the activity when the dialog closes.
                            if(!accountApi.isNetworkAvailable(getActivity())) {
                                showDialog(createInformationDialog(getActivity(), getString(R.string.error_network), errorDialogListener));
                            } else {
                                try {
                                    accountApi.login(name, email, password, login_type, getLanguage2());
                                } catch (Exception e) {
                                    Logger.logMessage("Splash Screen Error : " + e.toString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logMessage("Error : " + e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.logMessage("Error : " + e.toString());
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if(response != null) {
                // A missing error or token_id key throws JSONException, which is only logged, so
                // no navigation happens and this screen stays.
                if(!response.getBoolean("error")) {
                    // Saved before navigating, so the token is in the session by the time the next
                    // screen starts.
                    session.setTokenId(response.getString("token_id"));

                    if(navigator != null) {
                        if(this.analysisRead) {
                            navigator.onItemToggledAt("FORTUNE_ANALYSIS_LIST_FRAGMENT",true,fortuneId);
                        } else {
                            try {
                                navigator.onItemToggled("HOME_FRAGMENT", true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if(navigator != null)
                        navigator.onItemToggled("LOGIN_FRAGMENT", false);
                }
            } else {
                if(navigator != null)
                    navigator.onItemToggled("LOGIN_FRAGMENT", false);
            }
        } catch (JSONException e) {
            Logger.logMessage("Splash Screen Error : " + e.toString());
        }
    }

    @Override
    protected void loadData() {}

    /**
     * Dialog listener for error warnings
     */
    private DialogListener errorDialogListener = new DialogListener() {
        @Override
        public void onDialogClosed(Dialog dialog) {
            // Closing the error dialog also finishes the host activity, so an offline start ends
            // here rather than retrying.
            hideDialog(dialog);
            getActivity().finish();
        }
    };
}
