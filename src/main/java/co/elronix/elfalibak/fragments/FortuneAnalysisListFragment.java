/*
 * Lists the user's fortune readings in a vertical RecyclerView. initViews creates an empty
 * fortunes list, hands it to a FortunesAnalysisAdapter, opens the loading dialog and requests the
 * list. listCallback appends one FortuneResult for each entry of "data" and then refreshes the
 * adapter. onItemClick opens the reading screen for an entry's id only when its is_showed value is
 * "true", and shows a message for any other value. The adapter's click listener is set in
 * initViews and cleared in onPause.
 */
package co.elronix.elfalibak.fragments;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;

import co.elronix.elfalibak.BaseApplication;
import co.elronix.elfalibak.R;
import co.elronix.elfalibak.adapters.FortunesAnalysisAdapter;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.FortuneApi;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.callbacks.DialogListener;
import co.elronix.elfalibak.model.FortuneResult;
import co.elronix.elfalibak.preferences.AppPreferences;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fortune Analysis List Fragment for reading your fortune analysis
 */
public class FortuneAnalysisListFragment extends BaseFragment implements FortunesAnalysisAdapter.OnFortuneClickListener {

    private String userToken;

    private FortunesAnalysisAdapter adapter;

    /**
     * The same object is given to the adapter in initViews; listCallback appends to it, and
     * onItemClick reads it by position, so positions follow the order of the server's data array.
     */
    private ArrayList<FortuneResult> fortunes;

    private Dialog loadingDialog;

    /**
     * Handles the list response. The loading dialog is hidden first, so every branch leaves it
     * closed. On null or error, closing the information dialog calls onBackPressed on getActivity().
     */
    private ResponseListener listCallback = new ResponseListener() {

        @Override
        public void onResponse(JSONObject response) {

            try {
                // Hide progress dialog
                hideDialog(loadingDialog);

                if (response == null) {
                    // Show information dialog
                    showDialog(createInformationDialog(getActivity(), getString(R.string.error_fortune_list), new DialogListener() {
                        @Override
                        public void onDialogClosed(Dialog dialog) {
                            hideDialog(dialog);
                            // On failure this screen leaves through the activity's back handling,
                            // not through the navigator as the reading screen does.
                            getActivity().onBackPressed();
                        }
                    }));
                } else {

                    Logger.logMessage("Fortune Analysis List Response : " + response.toString());

                    if (response.getBoolean("error")) {
                        // Show information dialog
                        showDialog(createInformationDialog(getActivity(), getString(R.string.error_fortune_list), new DialogListener() {
                            @Override
                            public void onDialogClosed(Dialog dialog) {
                                hideDialog(dialog);
                                getActivity().onBackPressed();
                            }
                        }));
                    } else {
                        // Each entry needs all seven keys. A missing or mistyped one throws, which
                        // ends the loop: entries added before it remain in fortunes, and
                        // adapter.notifyDataSetChanged() is not reached.
                        JSONArray data = response.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);

                            FortuneResult result = new FortuneResult();

                            // Keys go into setters whose names differ: fortune_text becomes
                            // author, person_name title, is_showed shareUrl, created_at text and
                            // remaining_time type; onItemClick relies on is_showed being stored in
                            // shareUrl.
                            result.setId(object.getInt("fortune_id"));
                            result.setAuthor(object.getString("fortune_text"));
                            result.setImageUrl(object.getString("fortune_image"));
                            result.setTitle(object.getString("person_name"));
                            // getString turns a JSON boolean true into the string "true", so an
                            // entry with is_showed true passes the check in onItemClick and one
                            // with false does not.
                            result.setShareUrl(object.getString("is_showed"));
                            result.setText(object.getString("created_at"));
                            result.setType(object.getInt("remaining_time"));

                            fortunes.add(result);
                        }

                        // Called once after the loop, so the list redraws one time with all
                        // entries.
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                Logger.logMessage("Fortune Analysis List Error : " + ex.toString());
            }
        }

    };

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fortune_analysis_list;
    }

    @Override
    public void onItemClick(int position) {

        // Check the fortune is watched before
        if (fortunes.get(position).getShareUrl().equals("true")) {
            // The check is exact and case-sensitive, so only the string "true" opens the reading
            // for the entry's fortune_id.
            navigator.onItemToggledAt("FORTUNE_ANALYSIS_FRAGMENT", true, fortunes.get(position).getId());
        } else {
            // Show information dialog
            showDialog(createMessageDialog(getActivity(), getString(R.string.error_fortune_analysis_completed)));
        }
    }

    @Override
    protected void initViews() {

        // Load ad view
        loadAdView(R.id.fragment_fortune_analysis_list_adview);

        // Setup header
        setupHeader(true, true);
        // Load coins
        loadUserCoins();

        // Loading dialog
        loadingDialog = createLoadingDialog(getActivity());

        // App preferences
        AppPreferences appPreferences = new AppPreferences(getActivity());
        // Load background
        loadBanner(getActivity(), backgroundImage, appPreferences.getBanner());

        // User preferences
        UserPreferences userPreferences = new UserPreferences(getActivity());
        userToken = userPreferences.getTokenId();

        // Vertical linear layout manager for list
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Create fortune analysis result object array list
        fortunes = new ArrayList<FortuneResult>();

        // Get the recycler view
        RecyclerView listView = (RecyclerView) getActivity().findViewById(R.id.fragment_fortune_analysis_list_listview);
        // The adapter receives the list while it is still empty; it fills only when listCallback
        // runs.
        adapter = new FortunesAnalysisAdapter(getActivity(), fortunes);
        adapter.setOnItemClickListener(this);

        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip relayout of the list view itself.
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // Create api
        ApiFactory apiFactory = new ApiFactory();
        FortuneApi fortuneService = (FortuneApi) apiFactory.create("FORTUNE");

        // The request starts only after the list and adapter exist, because listCallback appends
        // to the list and notifies the adapter.
        try {
            // Show progress dialog
            showDialog(loadingDialog);

            // Call web service for getting fortune analysis list
            fortuneService.listFortuneAnalysis(userToken, listCallback);
        } catch (Exception ex) {
            Logger.logMessage("Fortune Analysis List Error : " + ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends this screen name to tracking each time the fragment resumes.
        BaseApplication.getInstance().trackScreen("Fortune Analysis List Screen - Fal Analiz Liste Ekranı");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the click listener that initViews set on the adapter.
        adapter.clearListener();
    }
}
