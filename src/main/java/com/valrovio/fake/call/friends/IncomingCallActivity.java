/*
 * Shows a full-screen simulated incoming call. It wakes the screen, disables the keyguard, fills
 * in the caller name, number and picture from saved preferences and from the image index chosen in
 * SecondActivity, and loops the default ringtone on the ring stream, with optional repeating
 * vibration. Tapping the ripple background or the accept button stops the ringing and vibration,
 * then opens CallReceivedActivity. Tapping the foundDevice image writes a missed-call entry to the
 * system call log and ends the process. The three images pop in two seconds after start, a native
 * ad loads at the same time, and the wake lock and player taken in onCreate are released in
 * onDestroy.
 */
package com.valrovio.fake.call.friends;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Animator, AnimatorSet and ObjectAnimator exist only from API level 11, the level named by
 * TargetApi, so the NewApi lint check is suppressed for the class.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class IncomingCallActivity extends Activity {

    /**
     * Preferences file JzzFakeCall, holding the caller name, number and VibrationMode flag; it is
     * assigned partway through onCreate and read by all three click handlers.
     */
    private SharedPreferences sharedPref;
    ImageView inage;
    int blinkloop = 0;
    /**
     * Each image is made visible and scaled in by the method of the same name, two seconds after
     * onCreate.
     */
    private ImageView foundDevice1, foundDevice2, foundDevice;
    /**
     * Loops the default ringtone; each handler that leaves this screen calls stop on it, and
     * onDestroy releases it.
     */
    MediaPlayer player;
    /**
     * Created only when VibrationMode is true; the click handlers read the same flag before
     * cancelling it.
     */
    Vibrator vb;
    TextView txt_caller_name, txt_caller_number;
    /**
     * Fires the repeating vibration; exists only under the same VibrationMode condition as vb.
     */
    Timer t;
    Timer blink;
    Boolean IsShowDialog = false;
    private LinearLayout adView;

    private LinearLayout nativeAdContainer;
    private NativeAd nativeAdFacebook;
    /**
     * Acquired in onCreate with no timeout and held until onDestroy releases it.
     */
    private PowerManager.WakeLock wl;
    /** Disabled in onCreate; CallReceivedActivity re-enables it when the call screen closes. */
    static KeyguardManager.KeyguardLock kl;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on for as long as this window is visible, on top of the wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.incomingcallingactivity);
        // Called after setContentView because onAdLoaded looks up the ad containers in this
        // layout; the load is asynchronous, so the rest of onCreate runs without waiting.
        showNativeAdFaceBook();
        foundDevice1 = (ImageView) findViewById(R.id.foundDevice1);
        foundDevice2 = (ImageView) findViewById(R.id.foundDevice2);
        foundDevice = (ImageView) findViewById(R.id.foundDevice);
        final Button btnAccept = (Button) findViewById(R.id.button1);
        final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
        // The no-argument Handler is bound to the main thread's looper, so the delayed animations
        // run on the UI thread.
        Handler handler = new Handler();
        rippleBackground.startRippleAnimation();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                foundDevice();
                foundDevice1();
                foundDevice2();

            }

        }, 2000);

        // Works like the accept button, and also stops the ripple animation before leaving.
        rippleBackground.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                player.stop();
                // vb and t exist only if this flag was true when onCreate ran, so the cancel calls
                // sit behind the same check.
                boolean check = sharedPref.getBoolean("VibrationMode", false);
                if (check) {
                    vb.cancel();
                    t.cancel();
                }

                rippleBackground.stopRippleAnimation();
                Intent in = new Intent(IncomingCallActivity.this,
                        CallReceivedActivity.class);
                startActivity(in);
                IncomingCallActivity.this.finish();
            }
        });

        // wake the screen and dismiss the lock screen
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen bright, ACQUIRE_CAUSES_WAKEUP turns it on at acquire
        // time, and ON_AFTER_RELEASE keeps it lit briefly after release.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "INFO");
        wl.acquire();

        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("name");

        // Lets the call screens appear without first unlocking the device, until the call ends.
        kl.disableKeyguard();
        // Reads the stored purchase flag; false if it was never saved.
        IsShowDialog = LoadShowStatusPref();
        // Must be assigned before the caller text, vibration setup and click handlers below read
        // it.
        sharedPref = getSharedPreferences("JzzFakeCall", MODE_PRIVATE);
        txt_caller_name = (TextView) this.findViewById(R.id.txt_caller_name);
        txt_caller_number = (TextView) this
                .findViewById(R.id.txt_caller_number);



        // Missing keys fall back to an empty string, which leaves the text views blank.
        txt_caller_name.setText(sharedPref.getString("name", ""));
        txt_caller_number.setText(sharedPref.getString("number", ""));


        ImageAdapter imgAdapter = new ImageAdapter(this);
        ImageView i = (ImageView) findViewById(R.id.inage);
        // IMAGE_POS indexes mThumbIds, so it must lie inside that array or this line throws.
        i.setBackgroundResource(imgAdapter.mThumbIds[SecondActivity.IMAGE_POS]); // caller image chosen in SecondActivity

        IsShowDialog = true;

        Uri alert = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        player = new MediaPlayer();
        try {
            // Failures here are only logged, and the activity still shows the call screen.
            player.setDataSource(this, alert);
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // When the ring volume is 0, the player is created but never prepared or started, so the
        // call shows without sound.
        if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setLooping(true);
            try {
                player.prepare();
                player.start();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        boolean check = sharedPref.getBoolean("VibrationMode", false);
        if (check) {
            vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            t = new Timer();
            // Starts at once and repeats every 1000 ms, with each 800 ms vibration, giving 800 ms
            // on and 200 ms off per second; vibrate runs on the Timer's own thread.
            t.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    vb.vibrate(800);

                }
            }, 0, 1000);
        }

        // Accepting stops sound and vibration, then replaces this screen with the in-call screen;
        // finishing this activity triggers onDestroy, which releases the wake lock and player.
        btnAccept.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                player.stop();
                boolean check = sharedPref.getBoolean("VibrationMode", false);
                if (check) {
                    vb.cancel();
                    t.cancel();
                }
                Intent in = new Intent(IncomingCallActivity.this,
                        CallReceivedActivity.class);
                startActivity(in);
                IncomingCallActivity.this.finish();
            }
        });

        // Records a missed call built from the saved number and name at the current time, then
        // finishes and calls System.exit(0), which terminates the whole process.
        foundDevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();
                boolean check = sharedPref.getBoolean("VibrationMode", false);
                if (check) {
                    vb.cancel();
                    t.cancel();
                }
                // Milliseconds since the epoch, used as the call log entry's date.
                long callTimeInMiliSecond = System.currentTimeMillis();
                CallLogUtilityActivity utility = new CallLogUtilityActivity();
                String number = sharedPref.getString("number", "");
                String fromName = sharedPref.getString("name", "");
                utility.AddNumToCallLog(getBaseContext().getContentResolver(), number, fromName,
                        CallLog.Calls.MISSED_TYPE, callTimeInMiliSecond);
                IncomingCallActivity.this.finish();
                System.exit(0);

            }
        });

    }

    /**
     * Pops the image in: over 100 ms both scales run 0 → 1.2 → 1, overshooting by 20% before
     * settling; the other two methods do the same for their own image.
     */
    @SuppressLint("NewApi")
    private void foundDevice1() {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setDuration(100);
        // The set's duration and interpolator apply to every child animator it plays.
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator familyObjectAnimator = ObjectAnimator.ofFloat(foundDevice1, "ScaleX",
                0f, 1.2f, 1f);
        animatorList.add(familyObjectAnimator);
        familyObjectAnimator = ObjectAnimator.ofFloat(foundDevice1, "ScaleY",
                0f, 1.2f, 1f);
        animatorList.add(familyObjectAnimator);
        scaleDown.playTogether(animatorList);
        foundDevice1.setVisibility(View.VISIBLE);
        scaleDown.start();
    }

    @SuppressLint("NewApi")
    private void foundDevice() {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setDuration(100);
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator familyObjectAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleX",
                0f, 1.2f, 1f);
        animatorList.add(familyObjectAnimator);
        familyObjectAnimator = ObjectAnimator.ofFloat(foundDevice, "ScaleY",
                0f, 1.2f, 1f);
        animatorList.add(familyObjectAnimator);
        scaleDown.playTogether(animatorList);
        foundDevice.setVisibility(View.VISIBLE);
        scaleDown.start();
    }

    private void foundDevice2() {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setDuration(100);
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator familyObjectAnimator = ObjectAnimator.ofFloat(foundDevice2, "ScaleX",
                0f, 1.2f, 1f);
        animatorList.add(familyObjectAnimator);
        familyObjectAnimator = ObjectAnimator.ofFloat(foundDevice2, "ScaleY",
                0f, 1.2f, 1f);
        animatorList.add(familyObjectAnimator);
        scaleDown.playTogether(animatorList);
        foundDevice2.setVisibility(View.VISIBLE);
        scaleDown.start();
    }

    /**
     * Reads inAppBuyStatus from the InApp_Purchase_Status preferences and returns false when it
     * has never been stored.
     */
    private Boolean LoadShowStatusPref() {
        Boolean ipur;
        SharedPreferences prefs = getSharedPreferences("InApp_Purchase_Status",
                MODE_PRIVATE);
        Boolean vl = prefs.getBoolean("inAppBuyStatus", false);
        ipur = vl;

        return ipur;

    }

    /**
     * Writes inAppBuyStatus into the same file LoadShowStatusPref reads; commit writes
     * synchronously before returning.
     */
    private void SaveShowStatusPref(Boolean v) {
        SharedPreferences gameSettings = getSharedPreferences(
                "InApp_Purchase_Status", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = gameSettings.edit();
        prefEditor.putBoolean("inAppBuyStatus", v);
        prefEditor.commit();
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the call screen is shown
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ringing screen is gone: the screen may turn off again and the ringtone player is freed.
        wl.release();
        player.release();
    }

    /**
     * Creates the native ad, attaches a listener and requests a load; the ad views are built only
     * in onAdLoaded, and if the load fails the container stays empty.
     */
    private void showNativeAdFaceBook() {
        // Instantiate a NativeAd object.
        nativeAdFacebook = new NativeAd(this, getResources().getString(R.string.facebook_native_ii));
        nativeAdFacebook.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unregister last ad
                if (nativeAdFacebook != null) {
                    nativeAdFacebook.unregisterView();
                }

                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(IncomingCallActivity.this);
                // Inflated with attachToRoot false so that it takes the container's layout
                // parameters, then added explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdBody.setText(nativeAdFacebook.getAdBody());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Setting the media view.
                nativeAdMedia.setNativeAd(nativeAdFacebook);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(IncomingCallActivity.this, nativeAdFacebook, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered with the ad, but only taps on the title and
                // the call-to-action button count as ad clicks.
                nativeAdFacebook.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Called when the user clicked on the ad
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Called when the ad impression is logged
            }
        });

        // Request an ad
        nativeAdFacebook.loadAd();
    }
}
