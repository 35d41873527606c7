/*
 * Shows one fortune reading: a picture and text fetched for the fortune id passed in the
 * arguments, plus a share button and a sponsor button. initViews reads the id, builds the views
 * and opens the loading dialog, then picks a path by language. For "tr" it first asks for sponsor
 * data through adCallback, which labels the sponsor button and only then asks for the fortune. For
 * any other language it labels the button from resources and asks for the fortune at once.
 * fortuneCallback fills the picture and text, and a failed lookup shows an information dialog that
 * leads to the list screen when closed.
 */
package co.elronix.elfalibak.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.elronix.elfalibak.BaseApplication;
import co.elronix.elfalibak.R;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.ApplicationApi;
import co.elronix.elfalibak.api.FortuneApi;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.callbacks.DialogListener;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.AppHelper;
import co.elronix.elfalibak.util.Logger;

import com.squareup.picasso.Picasso;
import com.joooonho.SelectableRoundedImageView;

import org.json.JSONObject;

/**
 * Fortune Analysis Fragment for users for reading fortune analysis
 */
public class FortuneAnalysisFragment extends BaseFragment {

    /**
     * Created once in initViews and shared by all three callbacks and the sponsor button; in the
     * "tr" path it stays open across both the sponsor request and the fortune request.
     */
    private Dialog loadingDialog;

    private String userToken;
    /**
     * adId, adName and adLink are set together from one successful sponsor response: adName labels
     * the button, adId is sent with the click report, and adLink is opened after that report
     * succeeds.
     */
    private String adId;
    private String adName;
    private String adLink;

    /**
     * Set to true only in the "tr" path of initViews; the sponsor button reads it to choose
     * between the sponsor click flow and the store page.
     */
    private boolean adWatched = false;

    private AppHelper typefaceHelper;
    private UserPreferences userPreferences;

    private FortuneApi fortuneService;
    private ApplicationApi applicationService;

    private TextView titleView, contentView;
    private Button shareButton, adButton;

    private SelectableRoundedImageView pictureView;

    /**
     * Read from the "fortune_id" argument in initViews and sent to the API as text, so 42 becomes
     * "42"; it stays 0 when the fragment has no arguments.
     */
    private int fortuneId = 0;

    private ResponseListener fortuneCallback = new ResponseListener() {

        @Override
        public void onResponse(JSONObject response) {

            // Closed before any branch runs, so the dialog is down whether the reading loads or
            // fails.
            hideDialog(loadingDialog);

            Logger.logMessage("Fortune Response : " + response);

            if (response == null) {
                // Show information dialog
                showDialog(createInformationDialog(getActivity(), getString(R.string.error_fortune), new DialogListener() {
                    @Override
                    public void onDialogClosed(Dialog dialog) {
                        hideDialog(dialog);
                        // Closing the error dialog switches the navigator to the fortune list
                        // screen instead of leaving an empty reading on screen.
                        navigator.onItemToggled("FORTUNE_ANALYSIS_LIST_FRAGMENT", false);
                    }
                }));
            } else {
                try {

                    // An answer whose error is true is handled like no answer; if the key is
                    // missing, getBoolean throws into the catch below, which only logs.
                    if (response.getBoolean("error")) {
                        // Show information dialog
                        showDialog(createInformationDialog(getActivity(), getString(R.string.error_fortune), new DialogListener() {
                            @Override
                            public void onDialogClosed(Dialog dialog) {
                                hideDialog(dialog);
                                navigator.onItemToggled("FORTUNE_ANALYSIS_LIST_FRAGMENT", false);
                            }
                        }));
                    } else {

                        // The text fields sit under "data": the picture file name is appended to a
                        // fixed image path for Picasso, and fortune_text goes straight into
                        // contentView.
                        JSONObject data = response.getJSONObject("data");

                        // Load fortune picture
                        Picasso.with(getActivity())
                                .load("https://fortunes.example:8443/images/fortunes/" + data.getString("fortune_picture"))
                                .into(pictureView);

                        contentView.setText(data.getString("fortune_text"));
                    }
                } catch (Exception ex) {
                    // Failures here are only logged; the loading dialog is already closed, so the
                    // screen keeps whatever was set before the exception.
                    Logger.logMessage("Fortune Analysis Error : " + ex.toString());
                }
            }
        }

    };

    /**
     * Sends the fixed share_message string, not the fortune text, as a plain-text ACTION_SEND.
     */
    private void setupShareButton() {
        // Set Listener
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_message));
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });
    }

    /**
     * Used only in the "tr" path. On success the loading dialog stays open, because the fortune
     * request started here closes it through fortuneCallback.
     */
    private ResponseListener adCallback = new ResponseListener() {

        @Override
        public void onResponse(JSONObject response) {

            Logger.logMessage("Sponsor Ad Response : " + response);

            if (response == null) {
                // Hide progress dialog
                hideDialog(loadingDialog);

                // Show information dailog
                showDialog(createInformationDialog(getActivity(), getString(R.string.error_sponsor_ad), new DialogListener() {
                    @Override
                    public void onDialogClosed(Dialog dialog) {
                        hideDialog(dialog);
                        navigator.onItemToggled("FORTUNE_ANALYSIS_LIST_FRAGMENT", false);
                    }
                }));
            } else {
                try {

                    if (response.getBoolean("error")) {
                        // Hide progress dialog
                        hideDialog(loadingDialog);

                        // Show information dailog
                        showDialog(createInformationDialog(getActivity(), getString(R.string.error_sponsor_ad), new DialogListener() {
                            @Override
                            public void onDialogClosed(Dialog dialog) {
                                hideDialog(dialog);
                                navigator.onItemToggled("FORTUNE_ANALYSIS_LIST_FRAGMENT", false);
                            }
                        }));
                    } else {
                        // Sponsor data
                        adId = response.getString("ad_id");
                        adName = response.getString("ad_name");
                        // The sponsor keys are read from the top level of the response, unlike the
                        // fortune reply; a missing key throws before the fortune request is sent.
                        adLink = response.getString("ad_link");

                        // Set ad button text
                        adButton.setText(adName);

                        // Call the get fortune detail
                        fortuneService.readFortuneAnalysis(userToken, String.valueOf(fortuneId), fortuneCallback);
                    }
                } catch (Exception ex) {
                    // The catch also covers an exception thrown while starting
                    // readFortuneAnalysis, so that case likewise closes the loading dialog and
                    // ends on the list screen.
                    Logger.logMessage("Sponsor Error : " + ex.toString());
                    // An answer that can't be read fails the lookup like no answer
                    onResponse(null);
                }
            }
        }

    };

    /**
     * Answers the click report sent from the sponsor button. Unlike the other callbacks, a failure
     * here shows a plain message dialog and keeps the user on this screen.
     */
    private ResponseListener adClickCallback = new ResponseListener() {

        @Override
        public void onResponse(JSONObject response) {

            Logger.logMessage("Sponsor Ad Click Response : " + response);

            // Hide progress dialog
            hideDialog(loadingDialog);

            try {
                if (response == null) {
                    // Show Information Dialog
                    showDialog(createMessageDialog(getActivity(), getString(R.string.error_sponsor_ad)));
                } else {
                    if (response.getBoolean("error")) {
                        // Show Information Dialog
                        showDialog(createMessageDialog(getActivity(), getString(R.string.error_sponsor_ad)));
                    } else {
                        try {

                            Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink));
                            // FLAG_ACTIVITY_NO_HISTORY keeps the opened activity out of the
                            // history stack once the user leaves it.
                            playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                            startActivity(playIntent);

                        } catch (ActivityNotFoundException ex) {
                            // If no app handles the flagged intent, the same link is retried
                            // without flags; a second failure reaches the outer catch and is only
                            // logged.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(adLink)));
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.logMessage("Sponsor Error : " + ex.toString());
            }
        }

    };

    private void setupAdButton() {
        // Set Listener
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // When true, the click is reported first and adLink opens only after
                    // adClickCallback gets a reply without an error; otherwise the store page
                    // opens directly, with no server call.
                    if (adWatched) {
                        // Show progress dialog
                        showDialog(loadingDialog);
                        // Report the sponsor click
                        applicationService.clickSponsor(userToken, adId, adClickCallback);
                    } else {
                        try {

                            Intent playIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
                            playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                            startActivity(playIntent);

                        } catch (ActivityNotFoundException ex) {
                            // Same fallback as for the sponsor link: the store page is retried
                            // without flags, and a second failure is only logged by the outer
                            // catch.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                        }
                    }
                } catch (Exception ex) {
                    Logger.logMessage("Fortune Analysis Error : " + ex.toString());
                }
            }
        });
    }

    /**
     * Stores the id under "fortune_id", the same key initViews reads back.
     */
    public static BaseFragment newInstance(int fortuneId) {

        FortuneAnalysisFragment f = new FortuneAnalysisFragment();
        Bundle b = new Bundle();
        b.putInt("fortune_id", fortuneId);
        f.setArguments(b);

        return f;
    }

    /**
     * Only wires the two buttons; the network requests start in initViews.
     */
    @Override
    protected void loadData() {

        // Setup share button
        setupShareButton();
        // Setup Ad Button
        setupAdButton();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fortune_analysis;
    }

    @Override
    protected void initViews() {

        if (getArguments() != null) {
            fortuneId = getArguments().getInt("fortune_id");
        }

        // Load ad view
        loadAdView(R.id.fragment_fortune_analysis_adview);
        // Show Interstitial Ad
        showInterstitialAd();

        // Show header and coins
        setupHeader(false, false);
        // Load user coins
        loadUserCoins();

        // Loading dialog
        loadingDialog = createLoadingDialog(getActivity());

        // Shared Preferences
        userPreferences = new UserPreferences(getActivity());
        // Get Typeface Helper
        typefaceHelper = getFontManager();

        // Create api
        ApiFactory apiFactory = new ApiFactory();
        // The factory is keyed by a string, and each result is cast to the interface this screen
        // calls.
        fortuneService = (FortuneApi) apiFactory.create("FORTUNE");
        applicationService = (ApplicationApi) apiFactory.create("APPLICATION");

        // User token
        userToken = userPreferences.getTokenId();

        // Picture view
        pictureView = (SelectableRoundedImageView) getActivity().findViewById(R.id.fragment_fortune_analysis_picture);

        // Text views
        titleView = (TextView) getActivity().findViewById(R.id.fragment_fortune_analysis_title);
        // Views are looked up on the activity, so the fragment's layout must already be in the
        // activity's view tree when initViews runs.
        contentView = (TextView) getActivity().findViewById(R.id.fragment_fortune_analysis_content);

        // Share button
        shareButton = (Button) getActivity().findViewById(R.id.fragment_fortune_analysis_btn_share);
        // Ad button
        adButton = (Button) getActivity().findViewById(R.id.fragment_fortune_analysis_btn_advertising);

        // Typefaces, selected by the helper's font index
        titleView.setTypeface(typefaceHelper.getFont(getActivity(), 3));
        contentView.setTypeface(typefaceHelper.getFont(getActivity(), 6));
        shareButton.setTypeface(typefaceHelper.getFont(getActivity(), 3));
        adButton.setTypeface(typefaceHelper.getFont(getActivity(), 3));

        // The try covers only starting the requests; results arrive later in the callbacks, which
        // handle their own exceptions.
        try {
            // Show progress dialog
            showDialog(loadingDialog);

            // Check the language
            if (getLanguage2().equalsIgnoreCase("tr")) {

                // In this path the button label comes later from the sponsor's ad_name.
                adWatched = true;

                // Get sponsor ad data
                applicationService.getSponsorData(userToken, adCallback);

            } else {
                // Other languages skip the sponsor request entirely and use the fixed advertising
                // label, so a tap opens the store page.
                adWatched = false;
                adButton.setText(getString(R.string.fortune_analysis_button_advertising));

                // Call the get fortune detail
                fortuneService.readFortuneAnalysis(userToken, String.valueOf(fortuneId), fortuneCallback);
            }

        } catch (Exception ex) {
            Logger.logMessage("Fortune Analysis Error : " + ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends this screen name to tracking each time the fragment resumes.
        BaseApplication.getInstance().trackScreen("Fortune Analysis Screen - Fal Detay Okuma Ekranı");
    }

}
