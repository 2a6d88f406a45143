package com.valrovio.fake.call.friends;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CallLog;

/**
 * Writes the fake calls into the phone's call log.
 */
public class CallLogUtilityActivity {

    /**
     * Inserts one call of the given type (CallLog.Calls.INCOMING_TYPE, MISSED_TYPE...) from the
     * number, stamped at timeMillis, with duration 0 and marked new.
     */
    public void AddNumToCallLog(ContentResolver resolver, String number, String name, int type, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, timeMillis);
        values.put(CallLog.Calls.DURATION, 0);
        values.put(CallLog.Calls.NEW, 1);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }
}
