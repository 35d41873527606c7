package co.elronix.elfalibak.fragments;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.elronix.elfalibak.BaseApplication;
import co.elronix.elfalibak.R;
import co.elronix.elfalibak.callbacks.ActionListener;
import co.elronix.elfalibak.preferences.AppPreferences;

/**
 * Home Fragment for Dashboard
 **/
public class HomeFragment extends BaseFragment {

    // Listeners
    private ActionListener homeListener;

    // Layout items
    private LinearLayout lookFortuneButton;
    private LinearLayout analysisListButton;
    private RelativeLayout freeCoinsButton;
    private RelativeLayout freeCoinsBody;
    private RelativeLayout buyButton;

    private TextView freeCoinsText, timeText;

    private boolean freeCoinsCompleted = false;

    private AppPreferences userPreferences;

    /**
     * Each of these setters must run after initViews has assigned the buttons. Otherwise
     * setOnClickListener is called on null.
     */
    private void setLookFortuneListener() {

        // Set click listener
        lookFortuneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open look fortune fragment
                navigator.onItemToggled("LOOK_FORTUNE_FRAGMENT", true);
            }
        });
    }

    private void setAnalysisListListener() {
        // Set click listener
        analysisListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open fortune analysis list fragment
                navigator.onItemToggled("FORTUNE_ANALYSIS_LIST_FRAGMENT", true);
            }
        });
    }

    private void setFreeCoinsListener() {
        // Set click listener
        freeCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button only acts once updateFreeCoins has reported completion. Until then it
                // shows the countdown message.
                if (freeCoinsCompleted) {
                    homeListener.onCancelled();
                } else {
                    // You can't watch free coins
                    showDialog(createMessageDialog(getActivity(), getString(R.string.error_fortune_countdown)));
                }
            }
        });
    }

    private void setBuyListener() {
        // Set click listener
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.onItemToggled("BUY_FRAGMENT", true);
            }
        });
    }

    @Override
    protected void loadData() {

        // Set look fortune listener
        setLookFortuneListener();
        // Set analysis list listener
        setAnalysisListListener();
        // Set free coins listener
        setFreeCoinsListener();
        // Set buy listener
        setBuyListener();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * The object returned by getActivity() must implement ActionListener, or this cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Get the home listener
        homeListener = (ActionListener) getActivity();
    }

    /**
     * Uses userPreferences and the views assigned in initViews, so it must not be called before
     * initViews. The completed text is prefixed with the stored free coin count.
     */
    public void updateFreeCoins(final boolean isCompleted, final String remainingTime) {

        // Store the completed state
        freeCoinsCompleted = isCompleted;

        // Check the completed result is
        if (isCompleted) {

            freeCoinsBody.setBackground(getResources().getDrawable(R.drawable.custom_fortune_free_coins_complete_button));
            // Show text
            freeCoinsText.setText(userPreferences.getFreeCoins() + " " + getResources().getString(R.string.free_coins_completed));

        } else {
            freeCoinsBody.setBackground(getResources().getDrawable(R.drawable.custom_fortune_free_coins_button));
            // Show text
            freeCoinsText.setText(getResources().getString(R.string.fortune_free_coins));
        }

        // Add time
        timeText.setText(remainingTime);
    }

    public void refreshTime() {
        loadUserCoins();
    }

    @Override
    protected void initViews() {

        // Update the navigator state
        navigator.onAllToggled(useTestAds);

        // Load ad view
        loadAdView(R.id.fragment_home_adview);

        // Setup header
        setupHeader(true, true);
        // Load coins
        loadUserCoins();

        // Set free coins text view
        timeText = (TextView) getActivity().findViewById(R.id.fragment_home_text_time);

        // Set main page buttons
        lookFortuneButton = (LinearLayout) getActivity().findViewById(R.id.fragment_home_btn_look_fortune);
        analysisListButton = (LinearLayout) getActivity().findViewById(R.id.fragment_home_btn_analysis_list);
        freeCoinsButton = (RelativeLayout) getActivity().findViewById(R.id.fragment_home_btn_free_coins);
        freeCoinsBody = (RelativeLayout) getActivity().findViewById(R.id.fragment_home_btn_free_coins_body);
        freeCoinsText = (TextView) getActivity().findViewById(R.id.fragment_home_btn_free_coins_body_text);
        buyButton = (RelativeLayout) getActivity().findViewById(R.id.fragment_home_btn_buy);

        // Get the user preferences
        userPreferences = new AppPreferences(getActivity());

        // Check the application have been started before
        if (!userPreferences.isFirstStart()) {
            // Show first start dialog
            showDialog(createFirstShowDialog(getActivity()));

            // Set first time is over
            userPreferences.setFirstStart(true);
        }

        // Load banner
        loadBanner(getActivity(), backgroundImage, userPreferences.getBanner());

        // Paired with onEnabledChanged(false) in onPause(), so the listener sees true while this
        // screen's views are set up and false after onPause().
        homeListener.onEnabledChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseApplication.getInstance().trackScreen("Dashboard Screen - Ana Giriş Ekranı");
    }

    @Override
    public void onPause() {
        super.onPause();

        homeListener.onEnabledChanged(false);
    }
}
