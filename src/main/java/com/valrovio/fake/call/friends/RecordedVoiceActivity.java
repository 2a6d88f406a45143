/*
 * Records a voice clip from the microphone into one fixed file in the app's private files
 * directory. The recorder field doubles as the state: null while idle, set only while a recording
 * runs. The button's listener toggles between startRecording and stopRecording on that field. The
 * path ends up in the "JzzFakeCall" preferences, where the call screen reads it.
 */
package com.valrovio.fake.call.friends;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * Records the caller's voice from the microphone. The first tap starts recording, the second
 * stops it, stores the file's path as "selectedVoice" for CallReceivedActivity, and closes.
 */
public class RecordedVoiceActivity extends Activity {

    private Button btnRecord;
    private MediaRecorder recorder;
    private String voicePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordedvoiceactivity);

        btnRecord = (Button) findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recording is running only when recorder is non-null. startRecording leaves the
                // field set only after start succeeds.
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    private void startRecording() {
        // The name never changes, so each recording overwrites the previous one and the stored
        // path stays the same.
        voicePath = new File(getFilesDir(), "voice.3gp").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs source, then format, then encoder and output file, all before
        // prepare. Doing these out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voicePath);
        try {
            recorder.prepare();
            recorder.start();
            btnRecord.setText("Stop");
        } catch (IOException e) {
            // Nothing is recording, so the next tap starts again.
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording() {
        // stop has to come before release. Nulling the field afterwards puts the state back to
        // idle.
        recorder.stop();
        recorder.release();
        recorder = null;

        SharedPreferences.Editor editor = getSharedPreferences("JzzFakeCall", Context.MODE_PRIVATE).edit();
        editor.putString("selectedVoice", voicePath);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // path, so a reader in this process sees it at once.
        editor.apply();
        finish();
    }
}
