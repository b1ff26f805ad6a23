/*
 * Returns an identifier for this installation and keeps it across restarts by storing it in a
 * hidden file in the app's files directory. getUniqeDevicedId first reads that file through
 * getSource. Only when the read yields an empty string does it build a new id, write it with
 * setSource and mark the file read-only. The method is synchronized so that concurrent first calls
 * don't each create a different id.
 */
package com.welverex.sns.game.data.hepler;

import android.content.Context;

import com.welverex.sns.utils.LogUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.UUID;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

class DeviceIdHelper {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static synchronized String getUniqeDevicedId(Context context) {

        File f = new File(context.getFilesDir().getAbsolutePath() + "/.goav");
        String uniqueDeviceId = getSource(f);

        if (TextHelper.isEnEmpty(uniqueDeviceId)) {

            if (TextHelper.isEnEmpty(uniqueDeviceId)) {

                // The builder is empty, so deviceId is empty here and the UUID branch below is
                // taken.
                String deviceId = new StringBuilder().toString();

                if (!TextHelper.isEnEmpty(deviceId)) {
                    deviceId = deviceId.replace("null", "").replace(":", "");
                }

                uniqueDeviceId = TextHelper.isEnEmpty(deviceId)
                        ? UUID.randomUUID().toString()
                        : deviceId;

                // The result is a 36-character random UUID followed by the current time in
                // milliseconds, for example 36 characters plus 13 digits.
                uniqueDeviceId += String.valueOf(System.currentTimeMillis());
            }

            // Skips writing when the path exists as something other than a regular file; the id is
            // then returned but not persisted, and a new one is made on the next call.
            if (!f.exists() || f.isFile()) {
                setSource(f, uniqueDeviceId);
            }

            if (f.exists() && f.canWrite()) {
                try {
                    // The boolean result of setWritable is ignored.
                    f.setWritable(false);
                } catch (Exception e) {

                }
            }
        }

        return uniqueDeviceId;
    }

    private static final String REAGE = "[null,:]";

    public static String getSource(File f) {

        String str = "";
        // Returns an empty string when the file is missing, is not a regular file or cannot be
        // read; read errors are logged, not thrown.
        if (f.exists() && f.isFile()) {

            Source fileSource = null;
            BufferedSource bufferedSource = null;

            try {

                fileSource = Okio.source(f);
                bufferedSource = Okio.buffer(fileSource);
                str = bufferedSource.readString(UTF8);

            } catch (Exception e) {

                LogUtils.log(e + "", "[DeviceIdHelper]-->读取失败");

            } finally {

                if (bufferedSource != null) {
                    try {
                        bufferedSource.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileSource != null) {
                    try {
                        fileSource.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return str;
    }

    public static void setSource(File f, String ed) {

        Sink fileSink = null;
        BufferedSink bufferedSink = null;

        try {

            File parentFile = f.getParentFile();
            // A missing parent directory is created; otherwise any existing file is deleted first,
            // which removes the read-only file left by an earlier write before a new sink opens
            // the path.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            } else if (f.exists()) {
                f.delete();
            }

            fileSink = Okio.sink(f);
            bufferedSink = Okio.buffer(fileSink);

            bufferedSink.writeString(ed, UTF8);
            bufferedSink.flush();

        } catch (Exception e) {

            LogUtils.log(e + "", "[DeviceIdHelper]-->写入失败");

        } finally {

            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileSink != null) {
                try {
                    fileSink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
