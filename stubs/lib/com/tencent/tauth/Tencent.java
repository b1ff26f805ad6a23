package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (sign-in is not rebuilt): records the consent flag only.
 */
public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
