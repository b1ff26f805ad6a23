/*
 * Writes each event as one line, "event key=value ...", to the Android log under the tag
 * FaceVerify. LOG_ERROR uses error level and anything else uses info level.
 */
package com.alipay.face.log;

import android.util.Log;

/** Records the face verification's events (name and key/value pairs) in the log. */
public class RecordService {
    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public void recordEvent(RecordLevel level, String event, String... keyValues) {
        StringBuilder text = new StringBuilder(event);
        // Keys and values are read in pairs, so an odd trailing key is dropped, e.g. ("a","1","b")
        // logs " a=1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            text.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        if (level == RecordLevel.LOG_ERROR) {
            Log.e("FaceVerify", text.toString());
        } else {
            Log.i("FaceVerify", text.toString());
        }
    }
}
