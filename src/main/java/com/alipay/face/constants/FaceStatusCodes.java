/*
 * String constants for the codes a session ends with, grouped by leading digit. The 1xxx codes are
 * user or scan outcomes such as back press and timeout. The 2xxx codes are failures by area: 200x
 * system, 210x network, 220x upload and 230x unsupported device or environment. 3003 marks
 * success.
 */
package com.alipay.face.constants;

/** The codes a face verification session ends with. */
public final class FaceStatusCodes {
    public static final String VERIFY_SUCCESS = "3003";
    /**
     * Unlike the other constants, this is a single letter rather than a four-digit number.
     */
    public static final String VALIDATE_FAIL_PREFIX = "Z";
    public static final String DEFAULT_ERROR = "1000";
    public static final String USER_BACK = "1001";
    public static final String CODE_EXIT = "1002";
    public static final String SCAN_TIMEOUT = "1003";
    public static final String CMD_FINISH = "1004";
    public static final String FACE_DATA_EMPTY = "1005";
    public static final String INIT_FAILED = "2001";
    public static final String SYSTEM_ERROR = "2002";
    public static final String INTERNAL_ERROR = "2003";
    public static final String NETWORK_ERROR = "2101";
    public static final String NETWORK_TIMEOUT = "2102";
    public static final String NETWORK_UNAVAILABLE = "2103";
    public static final String NET_VERIFY_ERROR = "2104";
    public static final String OSS_CONFIG_INVALID = "2201";
    public static final String INVALID_ACCESS_KEY = "2202";
    public static final String CODE_UPLOAD_FAILED = "2203";
    public static final String UPLOAD_FACE_IMAGE_FAILED = "2204";
    public static final String UPLOAD_PHOTINUS_META_FAILED = "2205";
    public static final String UPLOAD_PHOTINUS_VIDEO_FAILED = "2206";
    public static final String UPLOAD_VERIFY_VIDEO_FAILED = "2207";
    public static final String NOT_SUPPORT_DEVICE = "2301";
    public static final String NOT_SUPPORT_CAMERA = "2302";
    public static final String NOT_SUPPORT_PERMISSION = "2303";
    public static final String NOT_SUPPORT_SYSTEM = "2304";
    public static final String NOT_SUPPORT_ALGORITHM = "2305";
    public static final String NOT_SUPPORT_ENV = "2306";

    /**
     * The private constructor stops instances, so only the constants are used.
     */
    private FaceStatusCodes() {
    }
}
