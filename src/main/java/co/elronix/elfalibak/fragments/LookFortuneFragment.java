/*
 * Collects a person's name, birth date, gender and relationship plus a photo, uploads the photo,
 * then asks for a fortune analysis for that person. Listeners wired in loadData fill the string
 * fields from date and choice dialogs, and the image picker hands back a picture path in b(path).
 * Sending is a chain. The photo is saved and uploaded through applicationService. uploadCallback
 * then passes the returned file name to fortuneService. Finally, fortuneCallback either schedules
 * a reminder with the returned time or shows an error or buy-coins dialog. All steps share the
 * form fields and loadingDialog, which opens once at send time and is hidden by the step that ends
 * the chain.
 */
package co.elronix.elfalibak.fragments;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.elronix.elfalibak.BaseApplication;

import com.joooonho.SelectableRoundedImageView;

import java.io.File;

import org.json.JSONObject;

import co.elronix.elfalibak.R;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.api.ApplicationApi;
import co.elronix.elfalibak.api.FortuneApi;
import co.elronix.elfalibak.api.ResponseListener;
import co.elronix.elfalibak.callbacks.DialogListener;
import co.elronix.elfalibak.callbacks.DialogStateListener;
import co.elronix.elfalibak.model.FortuneImage;
import co.elronix.elfalibak.preferences.AppPreferences;
import co.elronix.elfalibak.services.AlarmScheduler;
import co.elronix.elfalibak.util.AppHelper;
import co.elronix.elfalibak.util.Logger;

/**
 * Registered with imagePicker in initViews as its listener, so picked paths arrive in b(path) and
 * the picker's errors arrive in a(error).
 */
public class LookFortuneFragment extends BaseFragment implements com.c.a.g.a_2 {

    private EditText nameInput;
    private TextView birthdayText;
    private TextView relationshipText;
    private TextView genderText;
    private SelectableRoundedImageView pictureView;
    private RelativeLayout relationshipButton;
    private RelativeLayout pictureButton;
    private RelativeLayout genderButton;
    private RelativeLayout birthdayButton;
    private RelativeLayout pictureSelectContainer;
    private LinearLayout emptyPictureContainer;
    private LinearLayout sendButton;
    /**
     * All start as empty strings, so the send handler's anyEmpty check treats them as not yet
     * chosen.
     */
    private String personName = "";
    private String birthDate = "";
    private String personGender = "";
    private String personRelationship = "";
    private String picturePath = "";
    private Dialog loadingDialog;
    private Dialog errorDialog;
    private FortuneApi fortuneService;
    private AlarmScheduler alarmScheduler;
    /**
     * Remembers the chosen source so onRequestPermissionsResult can open the same one once
     * permission is granted.
     */
    private boolean useCamera = false;
    private com.c.a.g imagePicker = null;
    private ApplicationApi applicationService;

    /**
     * Second step of sending. On success, the reply's data value becomes the file name for
     * sendFortuneAnalysis, and loadingDialog stays open for fortuneCallback to close. An error
     * flag or a null reply stops the chain here with the upload error.
     */
    private ResponseListener uploadCallback = new ResponseListener() {
        @Override
        public void onResponse(JSONObject response) {
            if (response != null) {
                try {
                    if (response.getBoolean("error")) {
                        hideDialog(loadingDialog);
                        showDialog(createMessageDialog(getActivity(), getString(R.string.error_upload)));
                    } else {
                        String fileName = response.getString("data");
                        fortuneService.sendFortuneAnalysis(
                                getDeviceId(),
                                personName,
                                birthDate,
                                personGender,
                                personRelationship,
                                fileName,
                                fortuneCallback
                        );
                    }
                } catch (Exception e) {
                    Logger.logMessage("Send Image Upload Error : " + e.toString());
                }
            } else {
                hideDialog(loadingDialog);
                showDialog(createMessageDialog(getActivity(), getString(R.string.error_upload)));
            }
        }
    };

    /**
     * Final step of sending. The reply's error flag and data value choose the outcome, and
     * loadingDialog is hidden in each branch that is reached.
     */
    private ResponseListener fortuneCallback = new ResponseListener() {
        @Override
        public void onResponse(JSONObject response) {

            if (response != null) {
                try {

                    Logger.logMessage("Fortune Send Response : " + response.toString());

                    if (response.getBoolean("error")) {
                        hideDialog(loadingDialog);
                        // TRANSACTION_ANALYSIS_RESUME shows its message and leaves the screen at
                        // once through onBackPressed. An insufficient balance offers the buy-coins
                        // dialog, and dialogListener handles the user's answer.
                        if (response.getString("data").equalsIgnoreCase("TRANSACTION_ANALYSIS_RESUME")) {
                            showDialog(createMessageDialog(getActivity(), getString(R.string.error_fortune_analysis_resume)));
                            getActivity().onBackPressed();

                        } else if (response.getString("data").equalsIgnoreCase("ERROR_TRANSACTION_ANALYSIS_INSUFFICIENT_BALANCE")) {
                            showDialog(createBuyCoinsDialog(getActivity(), dialogListener));
                        } else {
                            showDialog(createMessageDialog(getActivity(), getString(R.string.error_response)));
                        }
                    } else {
                        hideDialog(loadingDialog);
                        // The reply's time is passed unchanged to scheduleAlarm. The screen closes
                        // only when the user dismisses the success dialog.
                        int remaingTime = response.getInt("time");
                        scheduleReminder(remaingTime);
                        showDialog(createInformationDialog(getActivity(), getString(R.string.successfull_send_fortune), new DialogListener() {
                            @Override
                            public void onDialogClosed(Dialog dialog) {
                                hideDialog(dialog);
                                getActivity().onBackPressed();
                            }
                        }));
                    }
                } catch (Exception e) {
                    Logger.logMessage("Send Fortune Error : " + e.toString());
                }
            } else {
                hideDialog(loadingDialog);
                showDialog(createMessageDialog(getActivity(), getString(R.string.error_response)));
            }
        }
    };

    /**
     * Always closes the buy-coins dialog, but switches to BUY_FRAGMENT only when state is true.
     */
    private DialogStateListener dialogListener = new DialogStateListener() {
        @Override
        public void onDialogResult(Dialog dialog, boolean state) {
            hideDialog(dialog);
            if (state) {
                navigator.onItemToggled("BUY_FRAGMENT", true);
            }
        }
    };

    private void setupBirthdayClick() {
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment().show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
    }

    private void setupGenderClick() {
        genderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice dialog is created with its own number: 1 for gender, 2 for
                // relationship, 3 for picture source. The chosen id is kept for sending, while its
                // value is what the screen shows.
                ChoiceDialogFragment choiceDialog = ChoiceDialogFragment.newInstance(1);
                choiceDialog.show(getFragmentManager(), ChoiceDialogFragment.class.getSimpleName());
                choiceDialog.setListener(new ChoiceDialogFragment.OnChoiceSelectedListener() {
                    @Override
                    public void onChoiceSelected(String id, String value) {
                        personGender = id;
                        genderText.setText(value);
                    }
                });
            }
        });
    }

    private void setupRelationshipClick() {
        relationshipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceDialogFragment choiceDialog = ChoiceDialogFragment.newInstance(2);
                choiceDialog.show(getFragmentManager(), ChoiceDialogFragment.class.getSimpleName());
                choiceDialog.setListener(new ChoiceDialogFragment.OnChoiceSelectedListener() {
                    @Override
                    public void onChoiceSelected(String id, String value) {
                        personRelationship = id;
                        relationshipText.setText(value);
                    }
                });
            }
        });
    }

    private void setupPictureClick() {
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceDialogFragment choiceDialog = ChoiceDialogFragment.newInstance(3);
                choiceDialog.show(getFragmentManager(), ChoiceDialogFragment.class.getSimpleName());
                choiceDialog.setListener(new ChoiceDialogFragment.OnChoiceSelectedListener() {
                    @Override
                    public void onChoiceSelected(String id, String value) {
                        // When checkPermissions returns false, nothing opens here.
                        // onRequestPermissionsResult later opens the source recorded in useCamera
                        // if request 1881 is granted.
                        if (id.equalsIgnoreCase("CAMERA")) {
                            useCamera = true;
                            if (getPermissionHelper().checkPermissions(getActivity())) {
                                openCamera();
                            }
                        } else if (id.equalsIgnoreCase("GALLERY")) {
                            useCamera = false;
                            if (getPermissionHelper().checkPermissions(getActivity())) {
                                openGallery();
                            }
                        }
                    }
                });
            }
        });
    }

    private void openGallery() {
        try {
            // The gallery uses request code 2 and the camera 1. onActivityResult hands every
            // result to imagePicker, and a failure here is only printed.
            imagePicker.a(getActivity(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamera() {
        try {
            imagePicker.b(getActivity(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSendClick() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read only at send time, unlike the other values, which are stored as
                // each dialog closes.
                personName = nameInput.getText().toString();
                if (getFontManager().anyEmpty(personName, birthDate, personGender, personRelationship, picturePath)) {
                    showDialog(createMessageDialog(getActivity(), getString(R.string.error_empty)));
                } else {
                    if (fortuneService.isNetworkAvailable(getActivity())) {
                        showDialog(loadingDialog);
                        try {
                            // picturePath, which is already a saved copy, goes through saveImage
                            // again and the result's path is uploaded. A null result makes getPath
                            // throw, so the catch hides the dialog and shows the upload error.
                            FortuneImage fortuneImage = getFontManager().saveImage(picturePath);
                            File file = new File(fortuneImage.getPath());
                            applicationService.uploadFile(file, uploadCallback);
                        } catch (Exception e) {
                            Logger.logMessage("Fortune Send Error : " + e.toString());
                            hideDialog(loadingDialog);
                            showDialog(createMessageDialog(getActivity(), getString(R.string.error_upload)));
                        }
                    } else {
                        showDialog(createMessageDialog(getActivity(), getString(R.string.error_network)));
                    }
                }
            }
        });
    }

    /**
     * Both PendingIntents use the same id, 1881, and the same tag, fortune_analysis, so the intent
     * being cancelled matches the one being scheduled.
     */
    private void scheduleReminder(int remaingTime) {
        int notifyId = 1881;
        // Cancel any pending reminder before scheduling a new one
        PendingIntent alarmIntent = alarmScheduler.createPendingIntent(getActivity(), notifyId, "fortune_analysis");
        alarmScheduler.cancelAlarm(getActivity(), alarmIntent);

        alarmIntent = alarmScheduler.createPendingIntent(getActivity(), notifyId, "fortune_analysis");
        alarmScheduler.scheduleAlarm(getActivity(), alarmIntent, remaingTime);
    }

    @Override
    protected void loadData() {
        // Only wires listeners; initViews must already have found these views.
        setupBirthdayClick();
        setupGenderClick();
        setupRelationshipClick();
        setupPictureClick();
        setupSendClick();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_look_fortune;
    }

    /**
     * Only the month is zero-padded. For example, onDateSet(1990, 3, 7) gives 7/03/1990 and
     * onDateSet(1990, 11, 7) gives 7/11/1990. The day and month are stored exactly as received.
     */
    public void onDateSet(int year, int month, int day) {
        if (month > 9) {
            birthDate = day + "/" + month + "/" + year;
            birthdayText.setText(day + "/" + month + "/" + year);
        } else {
            birthDate = day + "/0" + month + "/" + year;
            birthdayText.setText(day + "/0" + month + "/" + year);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is forwarded to imagePicker, which initViews must have created.
        imagePicker.a(getActivity(), requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1881 is the permission request code
        if (requestCode == 1881) {
            // Opens the source only when the first permission is granted. A denial leaves the form
            // unchanged and shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (useCamera) {
                    openCamera();
                } else {
                    openGallery();
                }
            }
        }
    }

    @Override
    public void a(com.c.a.d_2 error) {
    }

    @Override
    protected void initViews() {

        loadAdView(R.id.fragment_look_fortune_adview);
        setupHeader(false, true);
        loadUserCoins();

        // Created with this fragment as listener, so a chosen image path arrives in b(path).
        imagePicker = new com.c.a.g(getActivity());
        imagePicker.a(this);
        imagePicker.a(400, 300);
        imagePicker.a(50);
        alarmScheduler = AlarmScheduler.getInstance();

        ApiFactory factory = new ApiFactory();
        fortuneService = (FortuneApi) factory.create("FORTUNE");
        applicationService = (ApplicationApi) factory.create("APPLICATION");
        AppPreferences appPrefs = new AppPreferences(getActivity());

        // errorDialog is built as a plain loading dialog and covers the image saving in b(path);
        // loadingDialog covers the send chain.
        loadingDialog = createFortuneSendDialog(getActivity());
        errorDialog = createLoadingDialog(getActivity());

        emptyPictureContainer = (LinearLayout) getActivity().findViewById(R.id.fragment_look_fortune_picture_container_empty);
        pictureSelectContainer = (RelativeLayout) getActivity().findViewById(R.id.fragment_look_fortune_picture_select_container);
        nameInput = (EditText) getActivity().findViewById(R.id.fragment_look_fortune_person_name);
        birthdayButton = (RelativeLayout) getActivity().findViewById(R.id.fragment_look_fortune_birthday);
        genderButton = (RelativeLayout) getActivity().findViewById(R.id.fragment_look_fortune_person_gender);
        relationshipButton = (RelativeLayout) getActivity().findViewById(R.id.fragment_look_fortune_person_relationship);
        sendButton = (LinearLayout) getActivity().findViewById(R.id.fragment_look_fortune_btn_send);
        pictureButton = (RelativeLayout) getActivity().findViewById(R.id.fragment_look_fortune_picture_container);
        pictureView = (SelectableRoundedImageView) getActivity().findViewById(R.id.fragment_look_fortune_picture);
        birthdayText = (TextView) getActivity().findViewById(R.id.fragment_look_fortune_person_birthday_text);
        relationshipText = (TextView) getActivity().findViewById(R.id.fragment_look_fortune_person_relationship_text);
        genderText = (TextView) getActivity().findViewById(R.id.fragment_look_fortune_person_gender_text);
        TextView sendText = (TextView) getActivity().findViewById(R.id.fragment_look_fortune_btn_send_title);
        TextView sendAmount = (TextView) getActivity().findViewById(R.id.fragment_look_fortune_btn_send_text);
        TextView addImageText = (TextView) getActivity().findViewById(R.id.fragment_look_fortune_picture_container_empty_title);

        // The empty placeholder stays visible until b(path) stores a picture and swaps the two
        // containers.
        emptyPictureContainer.setVisibility(View.VISIBLE);
        pictureSelectContainer.setVisibility(View.GONE);

        // The second argument selects the font style
        nameInput.setTypeface(getFontManager().getFont(getActivity(), 3));
        relationshipText.setTypeface(getFontManager().getFont(getActivity(), 3));
        birthdayText.setTypeface(getFontManager().getFont(getActivity(), 3));
        genderText.setTypeface(getFontManager().getFont(getActivity(), 3));
        addImageText.setTypeface(getFontManager().getFont(getActivity(), 2));
        sendText.setTypeface(getFontManager().getFont(getActivity(), 3));
        sendAmount.setTypeface(getFontManager().getFont(getActivity(), 3));
        // Shows the fortune_amount held in AppPreferences, which the login screen refreshes from
        // application data.
        sendAmount.setText(appPrefs.getFortuneAmount());

    }

    @Override
    public void b(String path) {
        showDialog(errorDialog);
        FortuneImage fortuneImage = AppHelper.getInstance().saveImage(path);
        // The picture could not be saved: the form keeps its earlier one
        if (fortuneImage == null) {
            hideDialog(errorDialog);
            return;
        }

        pictureView.setImageBitmap(fortuneImage.getBitmap());

        picturePath = fortuneImage.getPath();

        emptyPictureContainer.setVisibility(View.GONE);
        pictureSelectContainer.setVisibility(View.VISIBLE);
        hideDialog(errorDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so returning to this screen counts as another view.
        BaseApplication.getInstance().trackScreen("Look Fortune Screen - Fal Baktırma Ekranı");
    }
}
