/*
 * Signs a user in with either Facebook or Google, then exchanges that identity for an app session.
 * initViews creates the dialogs, the preference stores, the account and application API objects,
 * the Google client and the Facebook callback. loadData then wires the two buttons. Each
 * provider's result is written into userName, userEmail, userId and loginType, which submitLogin
 * sends through userService. The server's reply arrives in onResponse, which reads those same
 * fields back into UserPreferences and switches to the home screen. initViews must run before
 * loadData and before any activity result, since the listeners and onActivityResult use the
 * objects it creates.
 */
package co.elronix.elfalibak.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.c.m;
import com.facebook.c.o;
import com.facebook.n;
import com.facebook.q;
import com.facebook.t;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.joooonho.SelectableRoundedImageView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.api.AccountApi;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.ApplicationApi;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.preferences.AppPreferences;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.AppHelper;
import co.elronix.elfalibak.util.Logger;

/**
 * Acts as its own ResponseListener: userService is created with this as its listener, so login
 * replies arrive in onResponse.
 */
public class LoginFragment extends BaseFragment implements
        ResponseListener {

    private SelectableRoundedImageView bannerImage;
    private AccountApi userService;
    private Dialog loadingDialog;
    private Dialog networkErrorDialog;
    private UserPreferences sessionStore;
    private AppPreferences appPrefs;
    private com.facebook.e callbackManager;
    private com.google.android.gms.common.api.c_2 googleClient;
    private Button facebookButton;
    private Button googleButton;
    /**
     * These four fields carry the last provider result from submitLogin to onResponse. A second
     * sign-in started before the reply arrives overwrites them, and onResponse stores whatever
     * they hold at that moment.
     */
    private String userName;
    private String userEmail;
    private String userId;
    private String loginType;

    private AppHelper fontManager;

    /**
     * Acts only when result.c() is true; otherwise no dialog opens and nothing is sent. userId is
     * account.a() as a string, passed through fontManager.md5. Any exception, including a
     * JSONException from submitLogin, is only printed.
     */
    private void handleGoogleResult(com.google.android.gms.auth.api.signin.b_2 result) {
        if (result.c()) {
            try {
                GoogleSignInAccount account = result.a();
                userName = account.d();
                userEmail = account.c();
                userId = fontManager.md5(String.valueOf(account.a()));
                loginType = "google";
                submitLogin(userName, userEmail, userId, loginType, getLanguage2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading dialog opens before the request, and onResponse hides it before parsing the
     * reply that comes back through this fragment.
     */
    private void submitLogin(String loginName, String loginEmail, String id, String type, String language) throws JSONException {
        showDialog(loadingDialog);
        userService.login(loginName, loginEmail, id, type, language);
    }

    private void setupFacebookButton() {
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the provider flow is not started; only the networkErrorDialog
                // prepared in initViews is shown.
                if (userService.isNetworkAvailable(getActivity())) {
                    // The outcome comes back through onActivityResult, which forwards every
                    // request code other than 200 to callbackManager.
                    m.a().a(LoginFragment.this, Arrays.asList("public_profile", "user_friends", "email"));
                } else {
                    showDialog(networkErrorDialog);
                }
            }
        });
    }

    private void setupGoogleButton() {
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userService.isNetworkAvailable(getActivity())) {
                    // The intent comes from googleClient, so buildGoogleClient must already have
                    // run in initViews.
                    Intent accountIntent = com.google.android.gms.auth.api.a_2.k.a(googleClient);
                    // 200 is the Google sign-in request code, checked in the activity result
                    startActivityForResult(accountIntent, 200);
                } else {
                    showDialog(networkErrorDialog);
                }
            }
        });
    }

    /**
     * Creates callbackManager and registers three handlers with it. onActivityResult needs
     * callbackManager, so this must run before any non-200 result. The two handlers taking no
     * result or an error are empty, so the user sees no message in those cases.
     */
    private void registerFacebookCallback() {
        callbackManager = com.facebook.e.a_2.a();
        m.a().a(callbackManager, new com.facebook.h<o>() {
            @Override
            public void a(o result) {
                // When result.a() is null nothing further happens and the loading dialog is never
                // shown.
                if (result.a() != null) {
                    q request = q.a(
                            result.a(),
                            new q.c_2() {
                                @Override
                                public void a(JSONObject user, t response) {
                                    // A missing name, email or id makes getString throw. The catch
                                    // then shows the generic response error instead of submitting
                                    // the login.
                                    try {
                                        userName = user.getString("name");
                                        userEmail = user.getString("email");
                                        userId = fontManager.md5(user.getString("id"));
                                        loginType = "facebook";
                                        submitLogin(userName, userEmail, userId, loginType, getLanguage2());
                                    } catch (Exception e) {
                                        Logger.logError(e);
                                        e.printStackTrace();
                                        showDialog(createMessageDialog(getActivity(), getActivity().getString(R.string.error_response)));
                                    } finally {
                                        // Runs whether or not submitLogin was reached.
                                        m.a().b();
                                    }
                                }
                            });
                    // Five fields are requested, but the callback above reads back only name,
                    // email and id.
                    Bundle paramaters = new Bundle();
                    paramaters.putString("fields", "id, name, email, picture, gender");
                    request.a(paramaters);
                    request.j();
                }
            }

            @Override
            public void a() {

            }

            @Override
            public void a(com.facebook.j error) {

            }
        });
    }

    /**
     * The options come from GoogleSignInOptions.e with b() and d() applied. The client is bound to
     * the activity with an empty handler, so any result passed to that handler is ignored. onPause
     * later calls a(getActivity()) and g() on this client.
     */
    private void buildGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.e)
                .b()
                .d();
        googleClient = new com.google.android.gms.common.api.c_2.a_2(getActivity())
                .a(getActivity(), new com.google.android.gms.common.api.c_2.c_3() {
                    @Override
                    public void a(com.google.android.gms.common.a_2 result) {
                    }
                })
                .a(com.google.android.gms.auth.api.a_2.f, gso)
                .b();
    }

    @Override
    protected void loadData() {
        // Only wires click listeners, relying on initViews having already found both buttons.
        setupFacebookButton();
        setupGoogleButton();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the code the Google button starts with. Everything else goes to callbackManager,
        // including codes unrelated to either provider.
        if (requestCode == 200) {
            com.google.android.gms.auth.api.signin.b_2 result = com.google.android.gms.auth.api.a_2.k.a(data);
            handleGoogleResult(result);
        } else {
            callbackManager.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Hidden before any parsing, so the dialog closes even when reading the reply later
            // fails.
            hideDialog(loadingDialog);
            if (!response.getBoolean("error")) {
                appPrefs.setDeviceLanguage(getLanguage2());
                // The session is saved only when setTokenId returns true. Otherwise nothing is
                // stored, and the user stays on this screen with no message.
                if (sessionStore.setTokenId(response.getString("token_id"))) {
                    sessionStore.setName(userName);
                    sessionStore.setEmail(userEmail);
                    // The value produced by fontManager.md5 from the provider id is what gets
                    // stored as the password.
                    sessionStore.setPassword(userId);
                    sessionStore.setLoginType(loginType);
                    navigator.onItemToggled("HOME_FRAGMENT", true);
                }
            } else if (response.getString("data").equals("ERROR_ACCOUNT_BANNED")) {
                showDialog(createMessageDialog(getActivity(), getString(R.string.error_account_banned)));
            } else if (response.getString("login_type").equals("facebook")) {
                showDialog(createMessageDialog(getActivity(), getString(R.string.error_facebook_login)));
            } else if (response.getString("login_type").equals("google")) {
                showDialog(createMessageDialog(getActivity(), getString(R.string.error_google_login)));
            }
        } catch (Exception e) {
            Logger.logMessage("Login Screen Error : " + e.toString());
        }
    }

    @Override
    protected void initViews() {

        // Both calls take the activity and run before callbackManager and the button handlers are
        // created below.
        n.a(getActivity());
        com.facebook.a.g.a(getActivity());

        loadingDialog = createLoadingDialog(getActivity());
        networkErrorDialog = createMessageDialog(getActivity(), getString(R.string.error_network));

        sessionStore = new UserPreferences(getActivity());
        appPrefs = new AppPreferences(getActivity());

        ApiFactory factory = new ApiFactory();

        // Passing this routes login replies to onResponse. The APPLICATION service is created
        // without one and is given a listener per call instead.
        userService = (AccountApi) factory.create("USER", this);

        ApplicationApi applicationService = (ApplicationApi) factory.create("APPLICATION");

        fontManager = getFontManager();
        // Views are looked up through getActivity(), so these ids must already be in the
        // activity's view hierarchy when initViews runs.
        bannerImage = (SelectableRoundedImageView) getActivity().findViewById(R.id.fragment_login_banner_image);
        facebookButton = (Button) getActivity().findViewById(R.id.fragment_login_btn_facebook);
        googleButton = (Button) getActivity().findViewById(R.id.fragment_login_btn_google);
        TextView headerTitle = (TextView) getActivity().findViewById(R.id.fragment_login_header_title);
        TextView messageLabel = (TextView) getActivity().findViewById(R.id.fragment_login_text_message);

        // The second argument selects the font style
        facebookButton.setTypeface(fontManager.getFont(getActivity(), 2));
        googleButton.setTypeface(fontManager.getFont(getActivity(), 2));
        headerTitle.setTypeface(fontManager.getFont(getActivity(), 2));
        messageLabel.setTypeface(fontManager.getFont(getActivity(), 5));

        // Both must exist before any button click, onActivityResult or onPause.
        buildGoogleClient();
        registerFacebookCallback();

        try {
            // On success, the first element of data supplies banner_path, fortune_amount and
            // free_coins, which are saved in appPrefs. LookFortuneFragment later shows
            // fortune_amount on its send button. A null or error reply loads the banner with an
            // empty path and leaves the stored values unchanged.
            applicationService.getApplicationData(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response == null) {
                            loadBanner(getActivity(), bannerImage, "");
                        } else {
                            if (response.getBoolean("error")) {
                                loadBanner(getActivity(), bannerImage, "");
                            } else {
                                // An empty data array makes getJSONObject(0) throw, so nothing is
                                // saved and only a log line results.
                                JSONArray dataArray = response.getJSONArray("data");
                                appPrefs.setBanner(dataArray.getJSONObject(0).getString("banner_path"));
                                appPrefs.setFortuneAmount(dataArray.getJSONObject(0).getString("fortune_amount"));
                                appPrefs.setFreeCoins(dataArray.getJSONObject(0).getString("free_coins"));
                                loadBanner(getActivity(), bannerImage, appPrefs.getBanner());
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
    public void onPause() {
        super.onPause();
        // Runs on every pause, using the same activity the client was built with.
        googleClient.a(getActivity());
        googleClient.g();
    }



}
