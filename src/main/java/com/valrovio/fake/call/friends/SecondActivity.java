/*
 * Sets up a scheduled call: the user enters a name and number, picks a delay or a time of day and
 * a picture, then saves. Each delay button writes milliseconds under "Delay" in the "JzzFakeCall"
 * preferences. Save stores the name and number there, sets an AlarmManager alarm whose
 * PendingIntent targets AlarmReceiverActivity, and finishes. Most actions show a loaded Google
 * interstitial first and do their work in that ad's onAdClosed listener, or do it at once when no
 * ad is ready. A Facebook interstitial shows itself as soon as it loads. The chosen button gets
 * white text on bordersala, and the other buttons get black text on borderedit.
 */
package com.valrovio.fake.call.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives clicks from all of its buttons through onClick. The onItemClick required by the
 * interface has an empty body, because the picture grid uses its own anonymous listener.
 */
public class SecondActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Passed to the ImageAdapter constructor; each instance built here is used only to read its
     * mThumbIds array.
     */
    protected static final Context NO_CONTEXT = null;
    /**
     * The "JzzFakeCall" store holds name, number, gridpos and Delay; prefEditor is replaced with a
     * fresh edit() before most writes.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor prefEditor;

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Name = "nameKey";
    public static final String gridpos = "gridPos";
    SharedPreferences sharedpreferences;


    private EditText etName, etNumber;
    private Button btnSave, btn15, btn30, btn1, btn5, btn10, btncustom, btnVoice;
    private Button btnContact;
    /**
     * Public and static, so it keeps the last picked grid position while the process lives and
     * other classes can read it. It starts at 0, the first grid cell, and is not written to
     * preferences.
     */
    public static Integer IMAGE_POS = 0;
    private  com.google.android.gms.ads.AdView bannerAdMob;

    private InterstitialAd interstitialAdFacebook;
    Calendar mcurrentTime;
    /**
     * Set only by the time picker and read by Save when Delay is 1; until a time is picked both
     * stay 0, which Save turns into 00:00 today.
     */
    private int myhour = 0;
    private int myminute = 0;
    ImageView imageView1;
    private static String[] PACKAGE_NAME;
    private GridView gridView;
    Boolean IsShowDialog = false;
    boolean flag = false;
    private ArrayList<String> listLabel;
    private ArrayList<Integer> listImage;
    private static String[] PACKAGE_NAME2;
    private GridviewAdapter mAdapter;
    private EditText title;
    ImageView btnSetting;
    private static final int IMAGE_PO = 0;
    Bitmap bm;
    int REQUEST_CAMERA = 0;
    int SELECT_FILE = 1;

    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private NativeExpressAdView mAdView;




    /**
     * Replaced by a new instance on every loadInterstitialAdMob call, so a listener set on an
     * older instance does not carry over.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAdMob;
    private VideoController mVideoController;
    private AdView adViewFacebookad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondactivity);


        // The Mobile Ads SDK is initialized with the app id before the banner and interstitial
        // requests below are built.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        bannerAdMob = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdMob.loadAd(adRequest);


        loadInterstitialAdMob();


        // This ad is shown from onAdLoaded, so it appears whenever loading finishes, and load
        // errors are ignored.
        interstitialAdFacebook = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial));
        interstitialAdFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAdFacebook.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAdFacebook.loadAd();



        // Clears name, number and gridpos each time the activity is created; Delay is left alone,
        // so the last chosen delay carries over to the next visit.
        sharedPref = getSharedPreferences("JzzFakeCall", MODE_PRIVATE);
        prefEditor = sharedPref.edit();
        // apply() updates the in-memory values at once, so onResume, which runs after onCreate,
        // reads the empty strings and starts both fields blank.
        prefEditor.putString("name", "");
        prefEditor.putString("number", "");

        prefEditor.putString("gridpos", "");

        prefEditor.apply();
        etName = (EditText) findViewById(R.id.editTextName);
        // SHOW_IMPLICIT asks for the soft keyboard for the name field without forcing it open.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(etName, InputMethodManager.SHOW_IMPLICIT);

        etNumber = (EditText) findViewById(R.id.editTextNumber);

        btnContact = (Button) findViewById(R.id.btnContact);
        btn15 = (Button) findViewById(R.id.btn15Sec);
        btn30 = (Button) findViewById(R.id.btn30Sec);
        btn1 = (Button) findViewById(R.id.btn1Min);
        btn5 = (Button) findViewById(R.id.btn5Min);
        btn10 = (Button) findViewById(R.id.btn10Min);
        btncustom = (Button) findViewById(R.id.btnCustomMin);
        btnVoice = (Button) findViewById(R.id.btnVoice);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSetting = (ImageView) findViewById(R.id.btnSetting);

        // All ten views share one listener, and onClick tells them apart by view id.
        btnContact.setOnClickListener(this);
        btn15.setOnClickListener(this);
        btn30.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btncustom.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSetting.setOnClickListener(this);


    }

    /**
     * Builds a new interstitial and starts loading it. Callers attach their AdListener after this
     * returns, because the new object has none.
     */
    private void loadInterstitialAdMob() {
        interstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdMob.setAdUnitId(getResources().getString(R.string.admob_interstitial_id_i));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAdMob.loadAd(adRequest1);
    }

    /**
     * Dispatches on the clicked view's id. The ad-gated branches attach their onAdClosed listener
     * after show(); it is in place before the user can close the ad, so the deferred action still
     * runs.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnContact) {

           // A loaded ad is shown and the contacts screen opens only once the ad closes; with no
           // ad ready, the screen opens straight away.
           if (interstitialAdMob.isLoaded()){
                interstitialAdMob.show();
            }
            else {
               btnContact.setTextColor(getColor(R.color.white));
               btnContact.setBackgroundResource(R.drawable.bordersala);
               Intent intent1 = new Intent(this, ContactsListActivity.class);
               startActivity(intent1);

            }

            // Closing the ad first starts loading a replacement, so a later click can show an ad
            // again, then does the same styling and navigation as the no-ad path.
            interstitialAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAdMob();
                    btnContact.setTextColor(getColor(R.color.white));
                    btnContact.setBackgroundResource(R.drawable.bordersala);
                    Intent intent1 = new Intent(SecondActivity.this, ContactsListActivity.class);
                    startActivity(intent1);
                }

            });

        } else if (v.getId() == R.id.btnSetting) {

            // A full-screen dialog holds the 12-picture grid; touches outside it are ignored, so
            // only a pick or the back key closes it.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_layout, null, false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            // Rebuilds the two parallel lists each time the dialog opens, and the new adapter
            // reads them in order.
            prepareList();
            mAdapter = new GridviewAdapter(SecondActivity.this, listLabel, listImage);
            GridView gridView = (GridView) dialog.findViewById(R.id.gridView1);
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                    // Same ad gate as the other buttons. position is final so the onAdClosed
                    // listener below can capture it and apply the same pick after the ad.
                    if (interstitialAdMob.isLoaded()){
                        interstitialAdMob.show();
                    }
                    else {
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.commit();
                        ImageAdapter imageAdapter = new ImageAdapter(NO_CONTEXT);

                        // position comes from the 12-cell grid and indexes ImageAdapter.mThumbIds
                        // directly. That array needs at least 12 entries in the same order as
                        // listImage, or this throws ArrayIndexOutOfBoundsException.
                        btnSetting.setBackgroundResource(imageAdapter.mThumbIds[position]);

                        prefEditor = sharedPref.edit();
                        // Example: tapping the third cell gives position 2, so the settings icon
                        // gets mThumbIds[2] and IMAGE_POS becomes 2.
                        IMAGE_POS = position;

                        // The dialog closes here only when no ad was shown; otherwise it stays
                        // open until the ad's onAdClosed dismisses it.
                        dialog.dismiss();
                    }
                    interstitialAdMob.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            // Reloads before applying the pick, so the next grid tap can show a
                            // fresh ad.
                            loadInterstitialAdMob();


                            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.commit();
                            ImageAdapter imageAdapter = new ImageAdapter(NO_CONTEXT);

                            btnSetting.setBackgroundResource(imageAdapter.mThumbIds[position]);

                            prefEditor = sharedPref.edit();
                            IMAGE_POS = position;

                            dialog.dismiss();
                        }

                    });

                }

            });



            // Shown only after the adapter and click listener are set, so the grid is complete
            // when it appears.
            dialog.show();

        }

      else if (v.getId() == R.id.btn15Sec) {

            // 15 * 1000 = 15000 ms. commit() writes synchronously, and Save later reads the value
            // back with getLong to compute now + Delay.
            prefEditor = sharedPref.edit();
            prefEditor.putLong("Delay", 15 * 1000);
            prefEditor.commit();


            // Every button except the clicked one is reset to black on borderedit, then the
            // clicked one is set to white on bordersala; the other delay branches follow the same
            // pattern.
            btn30.setTextColor(getColor(R.color.black));
            btn30.setBackgroundResource(R.drawable.borderedit);
            btn1.setTextColor(getColor(R.color.black));
            btn1.setBackgroundResource(R.drawable.borderedit);
            btn5.setTextColor(getColor(R.color.black));
            btn5.setBackgroundResource(R.drawable.borderedit);
            btn10.setTextColor(getColor(R.color.black));
            btn10.setBackgroundResource(R.drawable.borderedit);
            btncustom.setTextColor(getColor(R.color.black));
            btncustom.setBackgroundResource(R.drawable.borderedit);
            btnVoice.setTextColor(getColor(R.color.black));
            btnVoice.setBackgroundResource(R.drawable.borderedit);
            btnSave.setTextColor(getColor(R.color.black));
            btnSave.setBackgroundResource(R.drawable.borderedit);
            btnContact.setTextColor(getColor(R.color.black));
            btnContact.setBackgroundResource(R.drawable.borderedit);
            btn15.setTextColor(getColor(R.color.white));
            btn15.setBackgroundResource(R.drawable.bordersala);

        } else if (v.getId() == R.id.btn30Sec) {

            prefEditor = sharedPref.edit();
            // 30 * 1000 = 30000 ms, 30 seconds after Save.
            prefEditor.putLong("Delay", 30 * 1000);
            prefEditor.commit();


            btn15.setTextColor(getColor(R.color.black));
            btn15.setBackgroundResource(R.drawable.borderedit);
            btn1.setTextColor(getColor(R.color.black));
            btn1.setBackgroundResource(R.drawable.borderedit);
            btn5.setTextColor(getColor(R.color.black));
            btn5.setBackgroundResource(R.drawable.borderedit);
            btn10.setTextColor(getColor(R.color.black));
            btn10.setBackgroundResource(R.drawable.borderedit);
            btncustom.setTextColor(getColor(R.color.black));
            btncustom.setBackgroundResource(R.drawable.borderedit);
            btnVoice.setTextColor(getColor(R.color.black));
            btnVoice.setBackgroundResource(R.drawable.borderedit);
            btnSave.setTextColor(getColor(R.color.black));
            btnSave.setBackgroundResource(R.drawable.borderedit);
            btnContact.setTextColor(getColor(R.color.black));
            btnContact.setBackgroundResource(R.drawable.borderedit);
            btn30.setTextColor(getColor(R.color.white));
            btn30.setBackgroundResource(R.drawable.bordersala);
        } else if (v.getId() == R.id.btn1Min) {

            prefEditor = sharedPref.edit();
            // 60 * 1000 = 60000 ms, one minute.
            prefEditor.putLong("Delay", 60 * 1000);
            prefEditor.commit();


            btn15.setTextColor(getColor(R.color.black));
            btn15.setBackgroundResource(R.drawable.borderedit);
            btn30.setTextColor(getColor(R.color.black));
            btn30.setBackgroundResource(R.drawable.borderedit);
            btn5.setTextColor(getColor(R.color.black));
            btn5.setBackgroundResource(R.drawable.borderedit);
            btn10.setTextColor(getColor(R.color.black));
            btn10.setBackgroundResource(R.drawable.borderedit);
            btncustom.setTextColor(getColor(R.color.black));
            btncustom.setBackgroundResource(R.drawable.borderedit);
            btnVoice.setTextColor(getColor(R.color.black));
            btnVoice.setBackgroundResource(R.drawable.borderedit);
            btnSave.setTextColor(getColor(R.color.black));
            btnSave.setBackgroundResource(R.drawable.borderedit);
            btnContact.setTextColor(getColor(R.color.black));
            btnContact.setBackgroundResource(R.drawable.borderedit);
            btn1.setTextColor(getColor(R.color.white));
            btn1.setBackgroundResource(R.drawable.bordersala);
        } else if (v.getId() == R.id.btn5Min) {

            prefEditor = sharedPref.edit();
            // 300 * 1000 = 300000 ms, five minutes.
            prefEditor.putLong("Delay", 300 * 1000);
            prefEditor.commit();

            btn15.setTextColor(getColor(R.color.black));
            btn15.setBackgroundResource(R.drawable.borderedit);
            btn30.setTextColor(getColor(R.color.black));
            btn30.setBackgroundResource(R.drawable.borderedit);
            btn1.setTextColor(getColor(R.color.black));
            btn1.setBackgroundResource(R.drawable.borderedit);
            btn10.setTextColor(getColor(R.color.black));
            btn10.setBackgroundResource(R.drawable.borderedit);
            btncustom.setTextColor(getColor(R.color.black));
            btncustom.setBackgroundResource(R.drawable.borderedit);
            btnVoice.setTextColor(getColor(R.color.black));
            btnVoice.setBackgroundResource(R.drawable.borderedit);
            btnSave.setTextColor(getColor(R.color.black));
            btnSave.setBackgroundResource(R.drawable.borderedit);
            btnContact.setTextColor(getColor(R.color.black));
            btnContact.setBackgroundResource(R.drawable.borderedit);
            btn5.setTextColor(getColor(R.color.white));
            btn5.setBackgroundResource(R.drawable.bordersala);
        } else if (v.getId() == R.id.btn10Min) {

            prefEditor = sharedPref.edit();
            // 600 * 1000 = 600000 ms, ten minutes.
            prefEditor.putLong("Delay", 600 * 1000);
            prefEditor.commit();

            btn15.setTextColor(getColor(R.color.black));
            btn15.setBackgroundResource(R.drawable.borderedit);
            btn30.setTextColor(getColor(R.color.black));
            btn30.setBackgroundResource(R.drawable.borderedit);
            btn1.setTextColor(getColor(R.color.black));
            btn1.setBackgroundResource(R.drawable.borderedit);
            btn5.setTextColor(getColor(R.color.black));
            btn5.setBackgroundResource(R.drawable.borderedit);
            btncustom.setTextColor(getColor(R.color.black));
            btncustom.setBackgroundResource(R.drawable.borderedit);
            btnVoice.setTextColor(getColor(R.color.black));
            btnVoice.setBackgroundResource(R.drawable.borderedit);
            btnSave.setTextColor(getColor(R.color.black));
            btnSave.setBackgroundResource(R.drawable.borderedit);
            btnContact.setTextColor(getColor(R.color.black));
            btnContact.setBackgroundResource(R.drawable.borderedit);
            btn10.setTextColor(getColor(R.color.white));
            btn10.setBackgroundResource(R.drawable.bordersala);
        } else if (v.getId() == R.id.btnCustomMin) {

            // A delay of 1 marks a custom time of day chosen in the picker
            prefEditor = sharedPref.edit();
            prefEditor.putLong("Delay", 1);
            prefEditor.commit();


            // The picker opens at the current hour and minute, and the final true argument selects
            // 24-hour mode.
            mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            // Delay is already 1 before the user answers. If the picker is cancelled, Delay stays
            // 1, no button is highlighted, and myhour and myminute keep their earlier values.
            mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // The numbers are not zero-padded, so 9:05 shows as "9:5".
                    btncustom.setText(selectedHour + ":" + selectedMinute);

                    // Only the hour and minute are stored; Save applies them to the date current
                    // at save time.
                    myhour = selectedHour;
                    myminute = selectedMinute;

                    btn15.setTextColor(getColor(R.color.black));
                    btn15.setBackgroundResource(R.drawable.borderedit);
                    btn30.setTextColor(getColor(R.color.black));
                    btn30.setBackgroundResource(R.drawable.borderedit);
                    btn1.setTextColor(getColor(R.color.black));
                    btn1.setBackgroundResource(R.drawable.borderedit);
                    btn5.setTextColor(getColor(R.color.black));
                    btn5.setBackgroundResource(R.drawable.borderedit);
                    btn10.setTextColor(getColor(R.color.black));
                    btn10.setBackgroundResource(R.drawable.borderedit);
                    btnVoice.setTextColor(getColor(R.color.black));
                    btnVoice.setBackgroundResource(R.drawable.borderedit);
                    btnSave.setTextColor(getColor(R.color.black));
                    btnSave.setBackgroundResource(R.drawable.borderedit);
                    btnContact.setTextColor(getColor(R.color.black));
                    btnContact.setBackgroundResource(R.drawable.borderedit);
                    btncustom.setTextColor(getColor(R.color.white));
                    btncustom.setBackgroundResource(R.drawable.bordersala);

                }
            }, hour, minute, true);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();

        } else if (v.getId() == R.id.btnVoice) {

            // Same ad gate: RecordedVoiceActivity opens now if no ad is loaded, or after the ad
            // closes.
            if (interstitialAdMob.isLoaded()) {
                interstitialAdMob.show();
            }
            else {
                Intent i = new Intent(this, RecordedVoiceActivity.class);
                startActivity(i);
                btn15.setTextColor(getColor(R.color.black));
                btn15.setBackgroundResource(R.drawable.borderedit);
                btn30.setTextColor(getColor(R.color.black));
                btn30.setBackgroundResource(R.drawable.borderedit);
                btn1.setTextColor(getColor(R.color.black));
                btn1.setBackgroundResource(R.drawable.borderedit);
                btn5.setTextColor(getColor(R.color.black));
                btn5.setBackgroundResource(R.drawable.borderedit);
                btn10.setTextColor(getColor(R.color.black));
                btn10.setBackgroundResource(R.drawable.borderedit);
                btncustom.setTextColor(getColor(R.color.black));
                btncustom.setBackgroundResource(R.drawable.borderedit);
                btnSave.setTextColor(getColor(R.color.black));
                btnSave.setBackgroundResource(R.drawable.borderedit);
                btnContact.setTextColor(getColor(R.color.black));
                btnContact.setBackgroundResource(R.drawable.borderedit);
                btnVoice.setTextColor(getColor(R.color.white));
                btnVoice.setBackgroundResource(R.drawable.bordersala);

            }
            interstitialAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {


                    // Loads the next interstitial before starting the voice screen, keeping later
                    // ad-gated clicks supplied.
                    loadInterstitialAdMob();

                    Intent i = new Intent(SecondActivity.this, RecordedVoiceActivity.class);
                    startActivity(i);
                    btn15.setTextColor(getColor(R.color.black));
                    btn15.setBackgroundResource(R.drawable.borderedit);
                    btn30.setTextColor(getColor(R.color.black));
                    btn30.setBackgroundResource(R.drawable.borderedit);
                    btn1.setTextColor(getColor(R.color.black));
                    btn1.setBackgroundResource(R.drawable.borderedit);
                    btn5.setTextColor(getColor(R.color.black));
                    btn5.setBackgroundResource(R.drawable.borderedit);
                    btn10.setTextColor(getColor(R.color.black));
                    btn10.setBackgroundResource(R.drawable.borderedit);
                    btncustom.setTextColor(getColor(R.color.black));
                    btncustom.setBackgroundResource(R.drawable.borderedit);
                    btnSave.setTextColor(getColor(R.color.black));
                    btnSave.setBackgroundResource(R.drawable.borderedit);
                    btnContact.setTextColor(getColor(R.color.black));
                    btnContact.setBackgroundResource(R.drawable.borderedit);
                    btnVoice.setTextColor(getColor(R.color.white));
                    btnVoice.setBackgroundResource(R.drawable.bordersala);
                }

            });

        } else if (v.getId() == R.id.btnSave) {

            // Only the number has to be non-empty; an empty name passes even though the toast
            // mentions both.
            if (etNumber.getText().length() > 0) {

                if (interstitialAdMob.isLoaded()) {
                    interstitialAdMob.show();
                }
                else {
                    // apply() puts the name and number into the in-memory preferences at once; the
                    // disk write runs in the background.
                    prefEditor = sharedPref.edit();
                    prefEditor.putString("name", etName.getText().toString());
                    prefEditor.putString("number", etNumber.getText().toString());
                    prefEditor.apply();
                    Intent alarmIntent = new Intent(SecondActivity.this, AlarmReceiverActivity.class);

                    btn15.setTextColor(getColor(R.color.black));
                    btn15.setBackgroundResource(R.drawable.borderedit);
                    btn30.setTextColor(getColor(R.color.black));
                    btn30.setBackgroundResource(R.drawable.borderedit);
                    btn1.setTextColor(getColor(R.color.black));
                    btn1.setBackgroundResource(R.drawable.borderedit);
                    btn5.setTextColor(getColor(R.color.black));
                    btn5.setBackgroundResource(R.drawable.borderedit);
                    btn10.setTextColor(getColor(R.color.black));
                    btn10.setBackgroundResource(R.drawable.borderedit);
                    btncustom.setTextColor(getColor(R.color.black));
                    btncustom.setBackgroundResource(R.drawable.borderedit);
                    btnContact.setTextColor(getColor(R.color.black));
                    btnContact.setBackgroundResource(R.drawable.borderedit);
                    btnSave.setTextColor(getColor(R.color.white));
                    btnSave.setBackgroundResource(R.drawable.bordersala);

                    // Request code 0 with no flags gives an equal PendingIntent on every save, so
                    // AlarmManager.set replaces any alarm set by an earlier save instead of adding
                    // another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(SecondActivity.this, 0, alarmIntent, 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // Any value other than 1 is an offset from now. Example: Delay 30000 at time T
                    // sets the alarm for T + 30000. A missing Delay reads as 0 and gives a trigger
                    // time of now.
                    if (sharedPref.getLong("Delay", 0) != 1) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sharedPref.getLong("Delay", 0), pendingIntent);
                    } else if (sharedPref.getLong("Delay", 0) == 1) {
                        // Keeps today's date and replaces the hour and minute. Example: saving at
                        // 14:20 with 14:35 picked gives 14:35:00 today. A time already passed
                        // today gives a trigger time in the past, which AlarmManager fires right
                        // away.
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(System.currentTimeMillis());
                        c.set(Calendar.HOUR_OF_DAY, myhour);
                        c.set(Calendar.MINUTE, myminute);
                        // Seconds are zeroed, but milliseconds keep the value from the current
                        // time.
                        c.set(Calendar.SECOND, 0);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
                    }

                    // Closes this screen once the alarm is set; the call is left to the alarm.
                    finish();

                }

                // Attached only when a number was entered; after the ad closes it repeats the same
                // save, alarm and finish steps as the no-ad path.
                interstitialAdMob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Loads a new ad before saving, although this screen then finishes.
                        loadInterstitialAdMob();
                        {
                            prefEditor = sharedPref.edit();
                            prefEditor.putString("name", etName.getText().toString());
                            prefEditor.putString("number", etNumber.getText().toString());
                            prefEditor.apply();
                            Intent alarmIntent = new Intent(SecondActivity.this, AlarmReceiverActivity.class);

                            btn15.setTextColor(getColor(R.color.black));
                            btn15.setBackgroundResource(R.drawable.borderedit);
                            btn30.setTextColor(getColor(R.color.black));
                            btn30.setBackgroundResource(R.drawable.borderedit);
                            btn1.setTextColor(getColor(R.color.black));
                            btn1.setBackgroundResource(R.drawable.borderedit);
                            btn5.setTextColor(getColor(R.color.black));
                            btn5.setBackgroundResource(R.drawable.borderedit);
                            btn10.setTextColor(getColor(R.color.black));
                            btn10.setBackgroundResource(R.drawable.borderedit);
                            btncustom.setTextColor(getColor(R.color.black));
                            btncustom.setBackgroundResource(R.drawable.borderedit);
                            btnContact.setTextColor(getColor(R.color.black));
                            btnContact.setBackgroundResource(R.drawable.borderedit);
                            btnSave.setTextColor(getColor(R.color.white));
                            btnSave.setBackgroundResource(R.drawable.bordersala);

                            PendingIntent pendingIntent = PendingIntent.getBroadcast(SecondActivity.this, 0, alarmIntent, 0);
                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            if (sharedPref.getLong("Delay", 0) != 1) {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sharedPref.getLong("Delay", 0), pendingIntent);
                            } else if (sharedPref.getLong("Delay", 0) == 1) {
                                Calendar c = Calendar.getInstance();
                                c.setTimeInMillis(System.currentTimeMillis());
                                c.set(Calendar.HOUR_OF_DAY, myhour);
                                c.set(Calendar.MINUTE, myminute);
                                c.set(Calendar.SECOND, 0);
                                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
                            }
                            finish();

                        }
                    }

                });


            } else {
                // Shown when the number field is empty; nothing is saved and no alarm is set.
                Toast.makeText(this, "Please Enter Number and Name", Toast.LENGTH_LONG).show();
            }


        }
    }




    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial when the activity is destroyed.
        if (interstitialAdFacebook != null) {
            interstitialAdFacebook.destroy();
        }
        super.onDestroy();
    }



    /**
     * Fills two parallel lists for the picture grid. Entry i of listLabel labels entry i of
     * listImage, and both hold 12 entries. Add or remove in both together, or labels and images
     * shift out of step.
     */
    public void prepareList()
    {
       listLabel = new ArrayList<String>();
        listLabel.add("500000");
        listLabel.add("Imran Khan");
        listLabel.add("Disha Patani");
        listLabel.add("Narendra Modi");
        listLabel.add("1000000");
        listLabel.add("Donald Trump");
        listLabel.add("100000");
        listLabel.add("500000");
        listLabel.add("New");
        listLabel.add("New");
        listLabel.add("New");
        listLabel.add("New");
    listImage = new ArrayList<Integer>();
        // Position 0 in this list matches IMAGE_POS's default of 0.
        listImage.add(R.drawable.s5_user_shape);
        listImage.add(R.drawable.image02);
        listImage.add(R.drawable.image08);
        listImage.add(R.drawable.image09);
        listImage.add(R.drawable.image10);
        listImage.add(R.drawable.image11);
        listImage.add(R.drawable.image12);
        listImage.add(R.drawable.image13);
        listImage.add(R.drawable.image18);
        listImage.add(R.drawable.image21);
        listImage.add(R.drawable.image22);
        listImage.add(R.drawable.image27);
}

    @Override
    protected void onResume() {
        super.onResume();
        // Refills both fields from the store each time the screen comes back, so values written to
        // "name" and "number" while another screen was on top appear here.
        etName.setText(sharedPref.getString("name",""));
        etNumber.setText(sharedPref.getString("number",""));
    }



    /**
     * Left empty; grid taps go to the anonymous listener set in the settings dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBackPressed() {

        // Calls show() on every back press, loaded or not, before checking the number field.
        interstitialAdFacebook.show();

        // Back only leaves the screen once a number is entered; otherwise a toast appears and the
        // screen stays.
        if (etNumber.getText().length() > 0) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Please Enter Number and Name", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads "inAppBuyStatus" from the "InApp_Purchase_Status" store; mode 0 is MODE_PRIVATE, and
     * the result is false when the key was never written.
     */
    private Boolean LoadShowStatusPref() {
        SharedPreferences gameSettings = getSharedPreferences("InApp_Purchase_Status", 0);
        Boolean Ipur = gameSettings.getBoolean("inAppBuyStatus", false);
        return Ipur;
    }

    /**
     * Writes the same key with commit(), so the value is on disk when the method returns.
     */
    private void SaveShowStatusPref(Boolean buyStatus) {
        SharedPreferences gameSettings = getSharedPreferences("InApp_Purchase_Status", 0);
        SharedPreferences.Editor prefEditor = gameSettings.edit();
        prefEditor.putBoolean("inAppBuyStatus", buyStatus);
        prefEditor.commit();
    }



}
