package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welverex.sns.R;
import com.welverex.sns.helper.ActivityResultDispatcher;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bottom dialog to take a photo with the camera or pick one from the gallery. The image is cut
 * (centred) to the aspect ratio of the crop size and saved as a JPEG in the cache; its path goes
 * to the callback. The host activity must pass its activity results to ActivityResultDispatcher.
 */
public class SelectPhotoDialog extends Dialog {

    private static final String TAG = "SelectPhotoDialog";
    /** Longest side an image is decoded at, to keep the bitmap small. */
    private static final int MAX_DECODE_SIZE = 2048;

    /** Receives the path of the selected image. */
    public interface PhotoSelectCallback {
        void callBack(String path);
    }

    private final Activity activity;
    private PhotoSelectCallback callback;
    private float cropWidth;
    private float cropHeight;

    public SelectPhotoDialog(Activity activity) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_select_photo);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                pickFromAlbum();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCallback(PhotoSelectCallback callback) {
        this.callback = callback;
    }

    /** Width and height whose ratio the selected image is cut to; 0 keeps the image as it is. */
    public void setCropSize(float width, float height) {
        this.cropWidth = width;
        this.cropHeight = height;
    }

    private void takePhoto() {
        ImagePicker.getInstance().takePhoto(activity, new ActivityResultDispatcher.ResultCallback() {
            @NonNull
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onResult(@Nullable Uri uri) {
                if (uri != null && uri.getPath() != null) {
                    deliver(uri.getPath());
                }
            }
        });
    }

    private void pickFromAlbum() {
        ImagePicker.getInstance().pick(activity, new ImagePicker.ImagePickListener() {
            @Override
            public void onImagePicked(Object path) {
                if (path != null) {
                    deliver(path.toString());
                }
            }
        });
    }

    private void deliver(String path) {
        String result = crop(path);
        if (result == null) {
            ToastUtils.showToast(activity, "图片处理失败");
            return;
        }
        if (callback != null) {
            callback.callBack(result);
        }
    }

    /** The cropped copy of the image at path, the path itself when no crop size is set, or null. */
    private String crop(String path) {
        if (cropWidth <= 0 || cropHeight <= 0) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        float ratio = cropWidth / cropHeight;
        int width = source.getWidth();
        int height = source.getHeight();
        int cutWidth = width;
        int cutHeight = Math.round(width / ratio);
        if (cutHeight > height) {
            cutHeight = height;
            cutWidth = Math.round(height * ratio);
        }
        Bitmap cut = Bitmap.createBitmap(source, (width - cutWidth) / 2, (height - cutHeight) / 2,
                Math.max(1, cutWidth), Math.max(1, cutHeight));
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File out = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            Log.e(TAG, "cannot save the cropped image", e);
            return null;
        }
        return out.getAbsolutePath();
    }
}
