/*
 * Holds process-wide settings in mutable static fields shared across the app; for example,
 * ApiManager writes firstChargeDone and HttpClient reads defaultPath as the device id.
 */
package com.common.sns.config;

import android.os.Environment;

import com.common.sns.BaseApplication;

import java.io.File;

/**
 * Function：全局变量
 */
public class GlobalConfig {

    public static int pageSize;
    public static boolean debugMode;
    // 是否第一次充值
    public static boolean firstChargeDone;
    public static int maxRetry;
    public static String lastUid = "";
    public static String videoTag = "video_tag";
    public static String gameTag = "game_tag";
    public static String defaultPath;
    public static String extraInfo = "";
    public static String lastTag = "";
    /**
     * Computed during class initialization through BaseApplication.getContext, so this class must
     * not be touched before Application.onCreate; the result has the form <external
     * root>/<package>/SVGA/ with a trailing separator.
     */
    public final static String svgaDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BaseApplication.getContext().getPackageName() + File.separator + "SVGA" + File.separator;
    public final static String gifDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BaseApplication.getContext().getPackageName() + File.separator + "GIF" + File.separator;

}
