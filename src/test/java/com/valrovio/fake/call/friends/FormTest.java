/*
 * Robolectric tests of SecondActivity, the caller form. Its static helpers open the form, type a
 * name and number, click a view and then drain the main looper, and read a view's text, its
 * background's drawable resource, or the next scheduled alarm. CallScreensTest and ContactsTest
 * reuse them. The tests show that the delay buttons and Save schedule an RTC_WAKEUP alarm aimed at
 * AlarmReceiverActivity and store the caller first. They also show that only the number is
 * required.
 */
package com.valrovio.fake.call.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The caller form: start, scheduling, picture and back. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    /**
     * Every delay choice on the form, used to check that only the last one pressed is highlighted.
     */
    private static final int[] DELAY_BUTTONS = {
            R.id.btn15Sec, R.id.btn30Sec, R.id.btn1Min, R.id.btn5Min, R.id.btn10Min, R.id.btnCustomMin};

    static SecondActivity openForm() {
        return Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    static void type(SecondActivity form, String name, String number) {
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextNumber)).setText(number);
    }

    static void click(SecondActivity form, int id) {
        form.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int backgroundOf(View view) {
        // The drawable resource the background was created from, as recorded by Robolectric.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static ScheduledAlarm alarmOf(SecondActivity form) {
        // Null when nothing is scheduled, which saveWithoutNumberOnlyWarns relies on.
        return shadowOf((AlarmManager) form.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensTheEmptyForm() {
        Application app = RuntimeEnvironment.getApplication();
        // A caller is saved first, so empty fields show the form does not load earlier values.
        app.getSharedPreferences("JzzFakeCall", 0).edit().putString("name", "Old").putString("number", "1").commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        SecondActivity form = Robolectric.buildActivity(SecondActivity.class, launch).setup().get();

        assertEquals(SecondActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("", text(form, R.id.editTextName));
        assertEquals("", text(form, R.id.editTextNumber));
    }

    @Test
    public void delayThenSaveSchedulesTheCall() {
        SecondActivity form = openForm();
        type(form, "Ann", "5550100");
        // After 15 seconds then 30 seconds, only the 30-second button keeps bordersala and white
        // text. The trigger must land 30000 ms after some moment between before and after the Save
        // click.
        click(form, R.id.btn15Sec);
        click(form, R.id.btn30Sec);

        for (int id : DELAY_BUTTONS) {
            Button button = (Button) form.findViewById(id);
            boolean pressed = id == R.id.btn30Sec;
            assertEquals(pressed ? R.drawable.bordersala : R.drawable.borderedit, backgroundOf(button));
            assertEquals(pressed ? Color.WHITE : Color.BLACK, button.getCurrentTextColor());
        }

        long before = System.currentTimeMillis();
        click(form, R.id.btnSave);
        long after = System.currentTimeMillis();

        ScheduledAlarm alarm = alarmOf(form);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= after + 30000);
        assertEquals(AlarmReceiverActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("Ann", form.getSharedPreferences("JzzFakeCall", 0).getString("name", null));
        assertEquals("5550100", form.getSharedPreferences("JzzFakeCall", 0).getString("number", null));
        assertTrue(form.isFinishing());
    }

    /**
     * An empty number brings the toast, schedules nothing and keeps the form open.
     * customTimeSchedulesTodayAtThatTime saves with an empty name, so the name is not needed
     * despite the message.
     */
    @Test
    public void saveWithoutNumberOnlyWarns() {
        SecondActivity form = openForm();
        type(form, "Ann", "");
        click(form, R.id.btn15Sec);
        click(form, R.id.btnSave);

        assertEquals("Please Enter Number and Name", ShadowToast.getTextOfLatestToast());
        assertNull(alarmOf(form));
        assertFalse(form.isFinishing());
    }

    /**
     * Picking 9:05 labels the button "9:5", without zero-padding. The alarm is set for today at
     * 09:05:00, since the day is checked against now even if that hour has passed.
     */
    @Test
    public void customTimeSchedulesTodayAtThatTime() {
        SecondActivity form = openForm();
        type(form, "", "5550100");
        click(form, R.id.btnCustomMin);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("9:5", text(form, R.id.btnCustomMin));
        click(form, R.id.btnSave);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarmOf(form).getTriggerAtMs());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, trigger.get(Calendar.MINUTE));
        assertEquals(0, trigger.get(Calendar.SECOND));
    }

    /**
     * Cell 3 of the twelve shows image09 with its label. Clicking it closes the dialog. The
     * choice, kept in the static SecondActivity.IMAGE_POS, gives the form button and both call
     * screens that picture.
     */
    @Test
    public void pickedPictureShowsOnTheFormAndTheCallScreens() {
        SecondActivity form = openForm();
        click(form, R.id.btnSetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridView1);
        View cell = grid.getAdapter().getView(3, null, grid);

        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("Narendra Modi", ((TextView) cell.findViewById(R.id.textView1)).getText().toString());
        assertEquals(R.drawable.image09,
                shadowOf(((ImageView) cell.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        try {
            grid.performItemClick(cell, 3, 3);

            assertFalse(dialog.isShowing());
            assertEquals(R.drawable.image09, backgroundOf(form.findViewById(R.id.btnSetting)));
            IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
            assertEquals(R.drawable.image09, backgroundOf(incoming.findViewById(R.id.inage)));
            CallReceivedActivity inCall = Robolectric.buildActivity(CallReceivedActivity.class).setup().get();
            // The Timer is cancelled at once so its thread does not outlive the test.
            inCall.t.cancel();
            assertEquals(R.drawable.image09, backgroundOf(inCall.findViewById(R.id.inage)));
        } finally {
            // IMAGE_POS is static and would carry into later tests, so it goes back to 0 even when
            // an assertion fails.
            SecondActivity.IMAGE_POS = 0;
        }
    }

    /**
     * Back is ignored while the number is empty. It closes the form once a number is typed, even
     * with no name.
     */
    @Test
    public void backLeavesOnlyWithANumber() {
        SecondActivity form = openForm();
        form.onBackPressed();
        assertFalse(form.isFinishing());

        type(form, "", "5550100");
        form.onBackPressed();
        assertTrue(form.isFinishing());
    }
}
