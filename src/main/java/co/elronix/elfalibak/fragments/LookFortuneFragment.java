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
    private String personName = "";
    private String birthDate = "";
    private String personGender = "";
    private String personRelationship = "";
    private String picturePath = "";
    private Dialog loadingDialog;
    private Dialog errorDialog;
    private FortuneApi fortuneService;
    private AlarmScheduler alarmScheduler;
    private boolean useCamera = false;
    private com.c.a.g imagePicker = null;
    private ApplicationApi applicationService;

    private ResponseListener uploadCallback = new ResponseListener() {
        @Override
        public void onResponse(JSONObject response) {
            if (response != null) {
                try {
                    if (response.getBoolean("error")) {
                        hideDialog(loadingDialog);
                        showDialog(createMessageDialog(j(), a(R.string.error_upload)));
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
                showDialog(createMessageDialog(j(), a(R.string.error_upload)));
            }
        }
    };

    private ResponseListener fortuneCallback = new ResponseListener() {
        @Override
        public void onResponse(JSONObject response) {

            if (response != null) {
                try {

                    Logger.logMessage("Fortune Send Response : " + response.toString());

                    if (response.getBoolean("error")) {
                        hideDialog(loadingDialog);
                        if (response.getString("data").equalsIgnoreCase("TRANSACTION_ANALYSIS_RESUME")) {
                            showDialog(createMessageDialog(j(), a(R.string.error_fortune_analysis_resume)));
                            j().onBackPressed();

                        } else if (response.getString("data").equalsIgnoreCase("ERROR_TRANSACTION_ANALYSIS_INSUFFICIENT_BALANCE")) {
                            showDialog(createBuyCoinsDialog(j(), dialogListener));
                        } else {
                            showDialog(createMessageDialog(j(), a(R.string.error_response)));
                        }
                    } else {
                        hideDialog(loadingDialog);
                        int remaingTime = response.getInt("time");
                        scheduleReminder(remaingTime);
                        showDialog(createInformationDialog(j(), a(R.string.successfull_send_fortune), new DialogListener() {
                            @Override
                            public void onDialogClosed(Dialog dialog) {
                                hideDialog(dialog);
                                j().onBackPressed();
                            }
                        }));
                    }
                } catch (Exception e) {
                    Logger.logMessage("Send Fortune Error : " + e.toString());
                }
            } else {
                hideDialog(loadingDialog);
                showDialog(createMessageDialog(j(), a(R.string.error_response)));
            }
        }
    };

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
                new DatePickerFragment().a(j().e(), "datePicker");
            }
        });
    }

    private void setupGenderClick() {
        genderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceDialogFragment choiceDialog = ChoiceDialogFragment.newInstance(1);
                choiceDialog.a(m(), ChoiceDialogFragment.class.getSimpleName());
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
                choiceDialog.a(m(), ChoiceDialogFragment.class.getSimpleName());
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
                choiceDialog.a(m(), ChoiceDialogFragment.class.getSimpleName());
                choiceDialog.setListener(new ChoiceDialogFragment.OnChoiceSelectedListener() {
                    @Override
                    public void onChoiceSelected(String id, String value) {
                        if (id.equalsIgnoreCase("CAMERA")) {
                            useCamera = true;
                            if (getPermissionHelper().checkPermissions(j())) {
                                openCamera();
                            }
                        } else if (id.equalsIgnoreCase("GALLERY")) {
                            useCamera = false;
                            if (getPermissionHelper().checkPermissions(j())) {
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
            imagePicker.a(j(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamera() {
        try {
            imagePicker.b(j(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSendClick() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personName = nameInput.getText().toString();
                if (getFontManager().anyEmpty(personName, birthDate, personGender, personRelationship, picturePath)) {
                    showDialog(createMessageDialog(j(), a(R.string.error_empty)));
                } else {
                    if (fortuneService.isNetworkAvailable(j())) {
                        showDialog(loadingDialog);
                        try {
                            FortuneImage fortuneImage = getFontManager().saveImage(picturePath);
                            File file = new File(fortuneImage.getPath());
                            applicationService.uploadFile(file, uploadCallback);
                        } catch (Exception e) {
                            Logger.logMessage("Fortune Send Error : " + e.toString());
                            hideDialog(loadingDialog);
                            showDialog(createMessageDialog(j(), a(R.string.error_upload)));
                        }
                    } else {
                        showDialog(createMessageDialog(j(), a(R.string.error_network)));
                    }
                }
            }
        });
    }

    private void scheduleReminder(int remaingTime) {
        int notifyId = 1881;
        // Cancel any pending reminder before scheduling a new one
        PendingIntent alarmIntent = alarmScheduler.createPendingIntent(j(), notifyId, "fortune_analysis");
        alarmScheduler.cancelAlarm(j(), alarmIntent);

        alarmIntent = alarmScheduler.createPendingIntent(j(), notifyId, "fortune_analysis");
        alarmScheduler.scheduleAlarm(j(), alarmIntent, remaingTime);
    }

    @Override
    protected void loadData() {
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
    public void a(int requestCode, int resultCode, Intent intent) {
        super.a(requestCode, resultCode, intent);
        imagePicker.a(j(), requestCode, resultCode, intent);
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.a(requestCode, permissions, grantResults);

        // 1881 is the permission request code
        if (requestCode == 1881) {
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

        imagePicker = new com.c.a.g(j());
        imagePicker.a(this);
        imagePicker.a(400, 300);
        imagePicker.a(50);
        alarmScheduler = AlarmScheduler.getInstance();

        ApiFactory factory = new ApiFactory();
        fortuneService = (FortuneApi) factory.create("FORTUNE");
        applicationService = (ApplicationApi) factory.create("APPLICATION");
        AppPreferences appPrefs = new AppPreferences(j());

        loadingDialog = createFortuneSendDialog(j());
        errorDialog = createLoadingDialog(j());

        emptyPictureContainer = (LinearLayout) j().findViewById(R.id.fragment_look_fortune_picture_container_empty);
        pictureSelectContainer = (RelativeLayout) j().findViewById(R.id.fragment_look_fortune_picture_select_container);
        nameInput = (EditText) j().findViewById(R.id.fragment_look_fortune_person_name);
        birthdayButton = (RelativeLayout) j().findViewById(R.id.fragment_look_fortune_birthday);
        genderButton = (RelativeLayout) j().findViewById(R.id.fragment_look_fortune_person_gender);
        relationshipButton = (RelativeLayout) j().findViewById(R.id.fragment_look_fortune_person_relationship);
        sendButton = (LinearLayout) j().findViewById(R.id.fragment_look_fortune_btn_send);
        pictureButton = (RelativeLayout) j().findViewById(R.id.fragment_look_fortune_picture_container);
        pictureView = (SelectableRoundedImageView) j().findViewById(R.id.fragment_look_fortune_picture);
        birthdayText = (TextView) j().findViewById(R.id.fragment_look_fortune_person_birthday_text);
        relationshipText = (TextView) j().findViewById(R.id.fragment_look_fortune_person_relationship_text);
        genderText = (TextView) j().findViewById(R.id.fragment_look_fortune_person_gender_text);
        TextView sendText = (TextView) j().findViewById(R.id.fragment_look_fortune_btn_send_title);
        TextView sendAmount = (TextView) j().findViewById(R.id.fragment_look_fortune_btn_send_text);
        TextView addImageText = (TextView) j().findViewById(R.id.fragment_look_fortune_picture_container_empty_title);

        emptyPictureContainer.setVisibility(View.VISIBLE);
        pictureSelectContainer.setVisibility(View.GONE);

        // The second argument selects the font style
        nameInput.setTypeface(getFontManager().getFont(j(), 3));
        relationshipText.setTypeface(getFontManager().getFont(j(), 3));
        birthdayText.setTypeface(getFontManager().getFont(j(), 3));
        genderText.setTypeface(getFontManager().getFont(j(), 3));
        addImageText.setTypeface(getFontManager().getFont(j(), 2));
        sendText.setTypeface(getFontManager().getFont(j(), 3));
        sendAmount.setTypeface(getFontManager().getFont(j(), 3));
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
    public void s() {
        super.s();
        BaseApplication.getInstance().trackScreen("Look Fortune Screen - Fal Baktırma Ekranı");
    }
}
