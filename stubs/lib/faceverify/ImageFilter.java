package faceverify;

import android.graphics.Bitmap;

/** Stand-in for the face verification SDK's image filter (service not rebuilt): images pass unchanged. */
public class ImageFilter {
    private static int themeColor;

    public static Bitmap blur(Bitmap bitmap, int radius, boolean recycleInput) {
        return bitmap;
    }

    public static void setThemeColor(int color, String themeName) {
        themeColor = color;
    }

    public static void reset() {
        themeColor = 0;
    }
}
