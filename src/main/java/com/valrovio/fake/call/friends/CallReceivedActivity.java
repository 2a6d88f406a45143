/*
 * Shows the answered-call screen. It reads the caller's name, number and voice file path from the
 * "JzzFakeCall" preferences, plays that file in the in-call audio mode, and counts the call
 * duration once a second on the main thread. The stop button stops playback, writes an incoming
 * entry to the call log through CallLogUtilityActivity and finishes. onDestroy then cancels the
 * timer, releases the player, restores normal audio and re-enables IncomingCallActivity's keyguard
 * lock. The speaker button toggles the speakerphone and tracks its state in SpeakerONOFF.
 */
package com.valrovio.fake.call.friends;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class CallReceivedActivity extends Activity{
	
	TextView txt_caller_name, txt_caller_number, txt_caller_duration;
	private SharedPreferences sharedPref;
	ContentResolver contentResolver;
	Calendar c;
	int hour, minute, seconds;
	private Button btnStop, btnSpeaker;
	/**
	 * There is one player per screen instance: playSong loads the voice into it, the stop button
	 * stops it and onDestroy releases it.
	 */
	private  MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Starts false to match playSong, which turns the speaker off when playback begins.
	 */
	private Boolean SpeakerONOFF = false; 
	
	static Context context; 	
	static long callStartTime = 0;
	
	/**
	 * Counts the seconds elapsed since doTimerTask and goes up by one on each tick; min and sec
	 * are derived from it for display.
	 */
	int nCounter = 0;
	/**
	 * This is created while the activity is constructed on the main thread, so runnables posted to
	 * it from the Timer thread can safely update views.
	 */
	Handler handler = new Handler();
	Runnable mStatusChecker;
	TimerTask mTimerTask;
	Timer t = new Timer();
		
	int min =0;
	int sec = 0;
	
	Boolean IsShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.receivedactivity);

		ImageAdapter imgAdapter = new ImageAdapter(this);
		ImageView inage = (ImageView) findViewById(R.id.inage);
		// SecondActivity.IMAGE_POS is a static index into ImageAdapter.mThumbIds that picks the
		// caller picture; an index outside the array throws here.
		inage.setBackgroundResource(imgAdapter.mThumbIds[SecondActivity.IMAGE_POS]);
	
		context = this;
		callStartTime = System.currentTimeMillis();	
		sharedPref = getSharedPreferences("JzzFakeCall", Context.MODE_PRIVATE);
		
		btnStop = (Button) findViewById(R.id.btnStop);
		btnSpeaker = (Button) findViewById(R.id.btnSpeaker);
		txt_caller_name = (TextView) findViewById(R.id.txt_caller_name);
		txt_caller_number = (TextView) findViewById(R.id.txt_caller_number);
		txt_caller_duration = (TextView) findViewById(R.id.txt_caller_duration);
		
		txt_caller_name.setText(sharedPref.getString("name", ""));
		txt_caller_number.setText(sharedPref.getString("number", ""));
		String selectedVoice = sharedPref.getString("selectedVoice", "");
				
		// Playback errors are only printed, so the screen still opens and the duration timer below
		// still starts, just without sound.
		try {
			playSong(selectedVoice);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		btnStop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { // creating a fake call log into the phone
				
				mMediaPlayer.stop();
				long callTimeInMiliSecond = System.currentTimeMillis();
				CallLogUtilityActivity logUtility = new CallLogUtilityActivity();
				String number = sharedPref.getString("number", "");
				String name = sharedPref.getString("name", "");		
				// Logs the stored caller as an incoming call, stamped when the call is ended.
				logUtility.AddNumToCallLog(getBaseContext().getContentResolver(), number, name, CallLog.Calls.INCOMING_TYPE, callTimeInMiliSecond);
							
				CallReceivedActivity.this.finish();
			}
		});

		doTimerTask();
		
		btnSpeaker.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
									
				// Each tap sets MODE_IN_CALL again and flips the speakerphone, keeping
				// SpeakerONOFF in step with it.
				if(SpeakerONOFF == false){
					AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);	
					audioManager.setMode(AudioManager.MODE_IN_CALL);       
					audioManager.setSpeakerphoneOn(true);
					SpeakerONOFF = true;
				} else if(SpeakerONOFF == true)
					{
					AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setSpeakerphoneOn(false);
					SpeakerONOFF = false;
				}
			}
		});
		
	}

	public void doTimerTask(){
		
		// The counters are reset and the first tick fires at delay 0. Because nCounter is
		// incremented before it is formatted, the display shows 0:01 right away.
		nCounter=0;
		min=0;
		sec=0;
		
        mTimerTask = new TimerTask() {
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so posting to handler moves
                // the counter update and setText onto the main thread.
                handler.post(new Runnable() {
                    public void run() {                        
                    	nCounter++;  
                    	// Minutes and two-digit seconds: 5 s reads 0:05, 61 s reads 1:01.
                    	min = nCounter / 60;
                    	sec = nCounter % 60;
                    	
                    	txt_caller_duration.setText(min + ":" + (sec < 10 ? "0" : "") + sec);
                    }
                });
            }
        };
        // schedule uses fixed-delay timing, so a late tick pushes back all later ticks rather than
        // catching up.
        t.schedule(mTimerTask, 0, 1000);
	}
	
	/**
	 * Cancelling the task stops future ticks but leaves Timer t running; onDestroy cancels the
	 * timer itself.
	 */
	public void stopTask() {
        if (mTimerTask != null) {
        	mTimerTask.cancel();
        }
    }

	@Override
	protected void onStop() {
		super.onStop();
		// onStop and onBackPressed put the audio in MODE_IN_CALL with the speaker on; onDestroy
		// sets it back to normal.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The call is over: the duration stops, the voice is freed and the lock screen comes back.
		t.cancel();
		mMediaPlayer.release();
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
		// kl is set by IncomingCallActivity; this check skips re-enabling when that screen never
		// stored a keyguard lock.
		if (IncomingCallActivity.kl != null) {
			IncomingCallActivity.kl.reenableKeyguard();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
	}
	
	private void playSong(String path) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException //Play Audio 
	{					
		// reset returns the player to its idle state, so setDataSource is valid even after an
		// earlier use. prepare loads synchronously and blocks until the file is ready.
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepare();
		mMediaPlayer.start();     
		
		// Audio switches to MODE_IN_CALL with the speaker off only after start succeeds; any
		// exception above skips this step.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(false);		
	}
	
	public static void insertPlaceholderCall() {}
	
	private Boolean LoadShowStatusPref() {
		SharedPreferences getCount = getSharedPreferences("InApp_Purchase_Status",	Context.MODE_PRIVATE);
		Boolean strSavedMem1 = getCount.getBoolean("inAppBuyStatus", false);
		Boolean Ipur = strSavedMem1; 
		return Ipur;
	}
	
	private void SaveShowStatusPref(Boolean buyStatus) {
		SharedPreferences gameSettings = getSharedPreferences(
				"InApp_Purchase_Status", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = gameSettings.edit();
		prefEditor.putBoolean("inAppBuyStatus", buyStatus);
		prefEditor.commit();
	}

}
