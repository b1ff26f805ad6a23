package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Replacement for cn.finalteam.rxgalleryfinal.RxGalleryFinalApi (not served): takes a photo with
 * the system camera. The photo goes to fileImagePath, and the activity gets the result under
 * TAKE_IMAGE_REQUEST_CODE.
 */
public final class RxGalleryFinalApi {

    public static final int TAKE_IMAGE_REQUEST_CODE = 19001;

    /** The file the last camera shot is written to. */
    public static File fileImagePath;

    private RxGalleryFinalApi() {
    }

    /**
     * Starts the system camera; returns 0, or -1 when no camera app is there. The file is shared
     * through the app's FileProvider (authority package name + ".fileprovider") from Android 7.
     */
    public static int openZKCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return -1;
        }
        File dir = activity.getExternalFilesDir("camera");
        if (dir == null) {
            dir = new File(activity.getCacheDir(), "camera");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileImagePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", fileImagePath);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(fileImagePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, TAKE_IMAGE_REQUEST_CODE);
        return 0;
    }
}
