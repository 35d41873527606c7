/*
 * Hosts the app's screens in one content container and swaps in fragments built by
 * FragmentFactory, keeping its own list of names for back navigation. It also runs a free-coins
 * countdown. The first onEnabledChanged asks the server for the remaining time, and onCancelled
 * asks for the free-coins status. Either answer can restart a CountDownTimer and replace the alarm
 * with request code 1938. The timer pushes "HH:MM:SS" text, or the completed text, into the home
 * fragment. The timer and the callbacks share visible, freeCoinsAvailable and currentFragment, and
 * onCreate must set up session, apiService and alarmScheduler before any callback uses them.
 */
package co.elronix.elfalibak.activities;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.api.AccountApi;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.callbacks.ActionListener;
import co.elronix.elfalibak.callbacks.DateSelectListener;
import co.elronix.elfalibak.callbacks.DialogListener;
import co.elronix.elfalibak.callbacks.NotificationListener;
import co.elronix.elfalibak.fragments.FragmentFactory;
import co.elronix.elfalibak.fragments.HomeFragment;
import co.elronix.elfalibak.fragments.LookFortuneFragment;
import co.elronix.elfalibak.fragments.SplashFragment;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.services.AlarmScheduler;
import co.elronix.elfalibak.util.DialogFactory;
import co.elronix.elfalibak.util.Logger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements DateSelectListener, NotificationListener, ActionListener {

    private AlarmScheduler alarmScheduler;
    private Dialog loadingDialog;
    private FragmentFactory fragmentFactory;
    private CountDownTimer countDownTimer;

    /**
     * Holds the names of screens shown with a non-empty name. onBackPressed drops the last name
     * and rebuilds the screen for the new last one.
     */
    private ArrayList<String> backStack = new ArrayList<>();
    /**
     * Holds the fragment shown last. Callbacks cast it to HomeFragment or LookFortuneFragment,
     * depending on which screen they expect.
     */
    private Fragment currentFragment = null;
    /**
     * Set to true when the countdown finishes or the server reports completion. Set to false when
     * a new countdown starts. onEnabledChanged reads it to redisplay completion.
     */
    private boolean freeCoinsAvailable;
    /**
     * Mirrors the last value given to onEnabledChanged. It decides whether the timer and the
     * listeners update the home fragment.
     */
    private boolean visible     = false;
    /**
     * Limits the remaining-time request to the first onEnabledChanged after onCreate.
     */
    private boolean firstLoad   = true;
    /**
     * Set as soon as an ad is requested, not when it is shown, so each activity instance loads at
     * most one interstitial.
     */
    private boolean interstitialShown = false;

    private UserPreferences session;
    private AccountApi apiService;


    /**
     * Records name on the back stack and replaces the content container. Every fragment except the
     * splash gets slide animations, and only the splash runs full screen.
     */
    private void showFragment(Fragment fragment, String name) {

        // name must be non-null because equals is called on it. An empty name fails both tests and
        // leaves backStack unchanged.
        if (!name.equals("") || !TextUtils.isEmpty(name)) {
            backStack.add(name);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (!(fragment instanceof SplashFragment)) {
            transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                    R.anim.slide_right_enter, R.anim.slide_right_exit);
        }

        transaction.replace(R.id.activity_main_content, fragment).commit();

        if (fragment instanceof SplashFragment) {
            setFullScreen(true);
        } else {
            setFullScreen(false);
        }
    }

    /**
     * Shows a fragment without recording it. onCreate uses this so the splash never enters the
     * back stack, and onBackPressed uses it so a popped-to name is not added twice.
     */
    private void pushFragment(Fragment fragment) {
        showFragment(fragment, "");
    }

    private void startCountdown(int remainingTime) {

        // remainingTime is in seconds and ticks come every second. Example: 3725 s displays
        // "01:02:05". Hours wrap at 24, and remainingTime * 1000 overflows int above 2147483.
        // A timer started by an earlier call is cancelled first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer((remainingTime * 1000), 1000) {
            @Override
            public void onTick(long timeRemaining) {

                // Splits the milliseconds left into clock parts. Example: 3725000 gives 5 seconds,
                // 2 minutes and 1 hour.
                long seconds = (timeRemaining / 1000) % 60;
                long minutes = (timeRemaining / (1000 * 60)) % 60;
                long hours   = (timeRemaining / (1000 * 60 * 60)) % 24;

                String secondText = String.valueOf(seconds);
                String minuteText = String.valueOf(minutes);
                String hourText   = String.valueOf(hours);

                // Pads each part to two digits so the text keeps a fixed "HH:MM:SS" width.
                if (seconds < 10)
                    secondText = "0" + secondText;
                if (minutes < 10)
                    minuteText = "0" + minuteText;
                if (hours < 10)
                    hourText = "0" + hourText;

                String time = hourText + ":" + minuteText + ":" + secondText;
                // While not visible, a tick only logs. The home text is left alone and
                // freeCoinsAvailable is not changed.
                if (visible) {
                    freeCoinsAvailable = false;
                    if (currentFragment instanceof HomeFragment) {
                        ((HomeFragment) currentFragment).updateFreeCoins(false, time);
                    }
                }

                Logger.logTagged("FortuneAnalysisService", "Remaining Time : " + time);
            }

            @Override
            public void onFinish() {
                // Kept while no home screen is shown: onEnabledChanged shows it on return.
                freeCoinsAvailable = true;
                if (visible) {
                    if (currentFragment instanceof HomeFragment) {
                        ((HomeFragment) currentFragment).updateFreeCoins(
                                true, getString(R.string.free_coins_time_completed));
                    }
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * With true, adds FLAG_FULLSCREEN and FLAG_ALLOW_LOCK_WHILE_SCREEN_ON. With false, clears
     * both, so leaving the splash restores the normal window.
     */
    private void setFullScreen(boolean status) {
        if (status) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Given to every error dialog below. Closing such a dialog also finishes the activity, so a
     * failed free-coins answer ends this screen.
     */
    DialogListener dismissListener = new DialogListener() {
        @Override
        public void onDialogClosed(Dialog dialog) {
            dialog.dismiss();
            MainActivity.this.finish();
        }
    };

    /**
     * Registers the device's Firebase token with the server under the stored token id. The reply
     * is only logged. Any exception, including one from the factory or the cast, is logged and
     * swallowed so onCreate carries on.
     */
    private void sendFcmToken() {
        try {
            UserPreferences sharedPreferences = new UserPreferences(this);
            AccountApi apiService              = (AccountApi)new ApiFactory().create("USER");
            apiService.registerFcmKey(sharedPreferences.getTokenId(), FirebaseInstanceId.getInstance().getToken(), new ResponseListener() {
                @Override
                public void onResponse(JSONObject JSONObject) {
                    Logger.logMessage("FCM SEND RESPONSE : " + JSONObject.toString());
                }
            });
        } catch (Exception e) {
            Logger.logMessage("FCM SEND ERROR : " + e.toString());
        }
    }

    /**
     * Asks before leaving the app. "Yes" finishes the activity and "no" only closes the dialog.
     * Because the dialog is not cancelable, the back key and outside taps cannot close it.
     */
    private void showLogoutDialog() {
        final Dialog dialog      = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_logout);
        Button yesButton = (Button) dialog.findViewById(R.id.dialog_logout_yes);
        Button noButton  = (Button) dialog.findViewById(R.id.dialog_logout_no);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Handles the reply to getFreeCoinsRemainingTime. A null reply, error set to true, or an
     * unknown "data" value opens a dialog that ends the activity. A missing or mistyped key throws
     * a JSONException, which is only logged. "time" is taken as seconds for both the countdown and
     * the alarm.
     */
    ResponseListener remainingTimeListener  = new ResponseListener() {
        @Override
        public void onResponse(JSONObject jsonObject) {

            boolean error;
            try {
                Logger.logMessage("Remaining Time Response : " + jsonObject);
                if (jsonObject == null) {
                    DialogFactory.createInformationDialog(MainActivity.this, getString(R.string.error_user), dismissListener).show();
                } else {
                    error = jsonObject.getBoolean("error");
                    if (error) {
                        DialogFactory.createInformationDialog(MainActivity.this, getString(R.string.error_user), dismissListener).show();
                    } else {
                        if (jsonObject.getString("data").equals("TRANSACTION_FREE_COINS_RESUME")) {
                            freeCoinsAvailable = false;
                            int time = jsonObject.getInt("time");
                            startCountdown(time);
                            // replace any pending free-coins alarm with one for the new remaining time
                            PendingIntent pendingIntent = alarmScheduler.createPendingIntent(MainActivity.this, 1938, "free_coins");
                            alarmScheduler.cancelAlarm(MainActivity.this, pendingIntent);
                            pendingIntent = alarmScheduler.createPendingIntent(MainActivity.this, 1938, "free_coins");
                            alarmScheduler.scheduleAlarm(MainActivity.this, pendingIntent, time);
                        } else if (jsonObject.getString("data").equals("TRANSACTION_FREE_COINS_COMPLETE")) {
                            // The home text updates at once only when visible. Otherwise
                            // onEnabledChanged shows it later, because freeCoinsAvailable is now
                            // true.
                            freeCoinsAvailable = true;
                            if (visible) {
                                ((HomeFragment) currentFragment).updateFreeCoins(true, getString(R.string.free_coins_time_completed));
                            }
                        } else {
                            DialogFactory.createInformationDialog(MainActivity.this, getString(R.string.error_user), dismissListener).show();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logMessage("Remaining Time Response Error : " + e.toString());
            }
        }
    };

    /**
     * Handles the reply to getFreeCoinsStatus, which onCancelled sends. A null reply or an error
     * opens a closing dialog. Any "data" other than "SUCCESSFULL" changes nothing beyond
     * dismissing the loader.
     */
    ResponseListener freeCoinsListener = new ResponseListener() {
        @Override
        public void onResponse(JSONObject jsonObject) {

            boolean error;
            // The loading dialog shown by onCancelled closes on every answer.
            if ((loadingDialog != null) && (loadingDialog.isShowing())) {
                loadingDialog.dismiss();
            }
            try {

                Logger.logMessage("Free Coins Complete Response : " + jsonObject);

                if (jsonObject == null) {
                    DialogFactory.createInformationDialog(MainActivity.this, getString(R.string.error_user), dismissListener).show();
                } else {
                    error = jsonObject.getBoolean("error");
                    if (error) {
                        DialogFactory.createInformationDialog(MainActivity.this, getString(R.string.error_user), dismissListener).show();
                    } else {
                        // Only "SUCCESSFULL" is acted on.
                        if (jsonObject.getString("data").equals("SUCCESSFULL")) {
                            if (visible) {
                                ((HomeFragment) currentFragment).refreshTime();
                            }

                            freeCoinsAvailable = false;
                            // The new waiting period in seconds. It restarts the countdown and
                            // replaces the request-code-1938 alarm, just as a
                            // "TRANSACTION_FREE_COINS_RESUME" answer does.
                            int remainingTime  = jsonObject.getInt("time");
                            startCountdown(remainingTime);
                            PendingIntent pendingIntent = alarmScheduler.createPendingIntent(MainActivity.this, 1938, "free_coins");
                            alarmScheduler.cancelAlarm(MainActivity.this, pendingIntent);
                            pendingIntent = alarmScheduler.createPendingIntent(MainActivity.this, 1938, "free_coins");
                            alarmScheduler.scheduleAlarm(MainActivity.this, pendingIntent, remainingTime);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.logMessage("Free Coins Complete Error : " + e.toString());
            }
        }
    };

    /**
     * Expects the date picker to have been opened from a LookFortuneFragment, because
     * currentFragment is cast to that type without a check.
     */
    @Override
    public void onDateSet(int year, int month, int day) {
        // month arrives zero-based
        ((LookFortuneFragment) currentFragment).onDateSet(year, month + 1, day);
    }


    /**
     * Builds a fresh fragment for request. When isStack is true, request also becomes the
     * back-stack name, so back can return to this screen. When it is false, the screen is shown
     * without being recorded.
     */
    @Override
    public void onItemToggled(String request, boolean isStack) {

        String name = "";

        if (isStack) {
            name = request;
        }

        currentFragment  = null;
        currentFragment  = fragmentFactory.createFragment(request);
        showFragment(currentFragment, name);
    }

    /**
     * Does the same as onItemToggled, but passes id on to the factory, which builds a fragment for
     * one item.
     */
    @Override
    public void onItemToggledAt(String request, boolean isStack, int id) {

        String name = "";

        if (isStack) {
            name = request;
        }

        currentFragment  = null;
        currentFragment  = fragmentFactory.createFragment(request, id);
        showFragment(currentFragment, name);
    }

    /**
     * Requests one full-screen interstitial per activity. When isTest is true, the request carries
     * a fixed test-device id. The listener is attached after loadAd and shows the ad once it has
     * loaded.
     */
    @Override
    public void onAllToggled(boolean isTest) {

        if (!interstitialShown) {
            final InterstitialAd interstitial = new InterstitialAd(MainActivity.this);
            interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest;
            if (isTest) {
                adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitial != null) {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                }
            });

            interstitialShown = true;
        }

    }

    /**
     * Stores visibility, starts the one-time remaining-time request, and reapplies completion on
     * return. Example: if the timer finished while another screen was up, freeCoinsAvailable is
     * true, so coming back to home shows the completed text at once.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {

        visible = enabled;

        if (firstLoad) {
            firstLoad = false;
            try {
                apiService.getFreeCoinsRemainingTime(session.getTokenId(), remainingTimeListener);
            } catch (Exception e) {
                Logger.logMessage("Remaining Time Request Error : " + e.toString());
            }
        }

        if (freeCoinsAvailable) {
            if (currentFragment instanceof HomeFragment) {
                ((HomeFragment) currentFragment).updateFreeCoins(true,getString(R.string.free_coins_time_completed));
            }
        }
    }

    /**
     * Shows the loading dialog and then requests the free-coins status. freeCoinsListener
     * dismisses the dialog when the answer arrives.
     */
    @Override
    public void onCancelled() {

        try {
            // The loading dialog is shown before the request and dismissed by its answer.
            if ((loadingDialog != null) && (!loadingDialog.isShowing())) {
                loadingDialog.show();
            }
            apiService.getFreeCoinsStatus(session.getTokenId(), freeCoinsListener);
        } catch (Exception e) {
            Logger.logMessage("Free Coins Complete Request Error : " + e.toString());
        }
    }

    /**
     * Passes results on to the current fragment, which must not be null here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        currentFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper asks through the activity, so the answer goes on to the current fragment.
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * With two or more names, removes the last and shows a newly built fragment for the new last
     * name. Example: ["A","B"] becomes ["A"], and a new A screen is shown with fresh state. With
     * one name or none, it asks whether to leave instead.
     */
    @Override
    public void onBackPressed() {
        if (backStack.size() > 1) {
            int index = (backStack.size() - 1);
            backStack.remove(index);
            String current = backStack.get(backStack.size() - 1);
            currentFragment  = fragmentFactory.createFragment(current);
            pushFragment(currentFragment);
        } else {
            showLogoutDialog();
        }
    }

    /**
     * Cancels the countdown so that no tick or finish runs against the fragments of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Creates the loader, scheduler, session and API client before anything can use them. It then
     * reads the "is_read_analysis" extra (default false) and the "fortune_id" extra (default 0)
     * and passes both to the splash fragment, which is shown without a back-stack entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        loadingDialog      = DialogFactory.createLoadingDialog(this);
        alarmScheduler     = AlarmScheduler.getInstance();
        session            = new UserPreferences(this);
        apiService          = (AccountApi) new ApiFactory().create("USER");
        firstLoad           = true;
        boolean openDirect = this.getIntent().getBooleanExtra("is_read_analysis", false);
        int orderId        = this.getIntent().getIntExtra("fortune_id", 0);

        sendFcmToken();

        fragmentFactory    = new FragmentFactory();
        currentFragment    = fragmentFactory.createFragment("SPLASH_SCREEN", openDirect, orderId);

        pushFragment(currentFragment);
    }

}
