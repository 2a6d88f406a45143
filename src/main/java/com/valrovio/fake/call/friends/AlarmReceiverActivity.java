/*
 * Handles the broadcast by launching IncomingCallActivity from the application context, so the
 * incoming-call screen appears even when none of the app's activities is in front.
 */
package com.valrovio.fake.call.friends;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

// ----- Receives a broadcast to start an incoming call.
public class AlarmReceiverActivity extends BroadcastReceiver {

	AudioManager am;
	Intent service_intent;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onReceive(Context context, Intent intent){                 
                Intent intentone = new Intent(context.getApplicationContext(), IncomingCallActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context, and
                // CLEAR_TASK with it discards any activities already in that task.
                intentone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
                context.startActivity(intentone);
        }  
	
 }
