package com.welverex.sns.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.welverex.sns.helper.ActivityResultDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

/**
 * Picks images and videos with the system picker and takes photos with the system camera. Picked
 * items are copied into the app cache so callers get plain file paths, and are reported as the
 * gallery library's result events. Camera shots started with takePhoto(Activity) come back to
 * the activity's own onActivityResult with request code {@link #REQUEST_TAKE_PHOTO}; the file is
 * in RxGalleryFinalApi.fileImagePath.
 */
public class ImagePicker {

    /** Request code of a camera shot that the activity handles itself. */
    public static final int REQUEST_TAKE_PHOTO = 19001;

    private static final int REQUEST_PICK = 19002;
    private static final int REQUEST_CAMERA_CALLBACK = 19003;
    private static final String TAG = "ImagePicker";

    /** Told about picked media. Implement the callbacks you need. */
    public interface OnMediaPickListener {
        default void onMediaPicked(ImageMultipleResultEvent result) {
        }

        default void onPhotosPicked(ImageMultipleResultEvent result) {
        }

        default void onMediaSelected(ImageMultipleResultEvent result) {
        }

        /** One picked image. */
        default void onImagePicked(ImageRadioResultEvent result) {
        }

        /** The file path of one picked image. */
        default void onCallback(Object path) {
        }
    }

    /** Told about one picked image. Implement the callbacks you need. */
    public interface ImagePickListener {
        default void onPicked(ImageRadioResultEvent result) {
        }

        /** The file path of the picked image. */
        default void onImagePicked(Object path) {
        }

        default void onPickFailed(ImageRadioResultEvent result) {
        }

        default void onCancel(Object source) {
        }
    }

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    // ---- several images ----

    public void openGallery(Activity activity, int maxCount, OnMediaPickListener listener) {
        pickMedia(activity, "image/*", maxCount, listener);
    }

    public void openGallery(Activity activity, OnMediaPickListener listener, int maxCount) {
        pickMedia(activity, "image/*", maxCount, listener);
    }

    public void open(Activity activity, OnMediaPickListener listener, int maxCount) {
        pickMedia(activity, "image/*", maxCount, listener);
    }

    public void pickImages(Activity activity, int maxCount, OnMediaPickListener listener) {
        pickMedia(activity, "image/*", maxCount, listener);
    }

    public void pickImages(Activity activity, OnMediaPickListener listener, int maxCount) {
        pickMedia(activity, "image/*", maxCount, listener);
    }

    /**
     * Media type 1 picks videos, any other value images.
     */
    public void pick(Activity activity, int mediaType, OnMediaPickListener listener, int maxCount) {
        pickMedia(activity, mediaType == 1 ? "video/*" : "image/*", maxCount, listener);
    }

    public void pickVideo(Activity activity, OnMediaPickListener listener) {
        pickMedia(activity, "video/*", 1, listener);
    }

    // ---- one image ----

    public void pickImage(final Activity activity, final OnMediaPickListener listener, float width, float height) {
        pickOne(activity, new ImagePickListener() {
            @Override
            public void onPicked(ImageRadioResultEvent result) {
                listener.onImagePicked(result);
            }

            @Override
            public void onImagePicked(Object path) {
                listener.onCallback(path);
            }
        });
    }

    public void pick(Activity activity, ImagePickListener listener, int mode) {
        pickOne(activity, listener);
    }

    public void pick(Activity activity, ImagePickListener listener, float width, float height) {
        pickOne(activity, listener);
    }

    public void pick(Activity activity, ImagePickListener listener) {
        pickOne(activity, listener);
    }

    // ---- camera ----

    /**
     * Opens the camera; the activity gets the result with {@link #REQUEST_TAKE_PHOTO}.
     */
    public void takePhoto(Activity activity) {
        Intent intent = cameraIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    public void openCamera(Activity activity) {
        takePhoto(activity);
    }

    public void pick(Activity activity) {
        takePhoto(activity);
    }

    /**
     * Opens the camera and reports the shot's file Uri (null when cancelled) to the callback.
     */
    public void takePhoto(Activity activity, final ActivityResultDispatcher.ResultCallback callback) {
        Intent intent = cameraIntent(activity);
        if (intent == null) {
            callback.onResult(null);
            callback.onError("no camera app");
            return;
        }
        Uri fileUri = Uri.fromFile(RxGalleryFinalApi.fileImagePath);
        ActivityResultDispatcher.getInstance().startForUri(intent, REQUEST_CAMERA_CALLBACK, fileUri,
                new ActivityResultDispatcher.ResultCallback() {
                    @Override
                    public Activity getActivity() {
                        return callback.getActivity();
                    }

                    @Override
                    public void onResult(Uri uri) {
                        // The camera writes to the file, so its file Uri is reported.
                        callback.onResult(uri == null ? null : fileUri);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * Like {@link #takePhoto(Activity, ActivityResultDispatcher.ResultCallback)}. The system camera
     * returns the whole shot, so the crop size is not applied.
     */
    public void takePhoto(Activity activity, ActivityResultDispatcher.ResultCallback callback, float width, float height) {
        takePhoto(activity, callback);
    }

    // ---- compression ----

    public void compress(String srcPath, String destPath, int maxWidth, int maxHeight) {
        compressImage(srcPath, destPath, maxWidth, maxHeight);
    }

    /**
     * Scales the image down to fit maxWidth x maxHeight and writes it to destPath as PNG.
     * Returns false when the source cannot be decoded or the file cannot be written.
     */
    public static boolean compressImage(String srcPath, String destPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try (OutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "compress failed: " + e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    // ---- internals ----

    private void pickMedia(final Activity activity, String mimeType, final int maxCount,
                           final OnMediaPickListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        ActivityResultDispatcher.getInstance().startForResult(activity, intent, REQUEST_PICK, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<MediaBean> medias = new ArrayList<>();
            for (Uri uri : uris) {
                if (maxCount > 0 && medias.size() >= maxCount) {
                    break;
                }
                String path = copyToCache(activity, uri);
                if (path != null) {
                    MediaBean bean = new MediaBean();
                    bean.setOriginalPath(path);
                    medias.add(bean);
                }
            }
            if (medias.isEmpty()) {
                return;
            }
            ImageMultipleResultEvent event = new ImageMultipleResultEvent(medias, true);
            listener.onMediaPicked(event);
            listener.onPhotosPicked(event);
            listener.onMediaSelected(event);
        });
    }

    private void pickOne(final Activity activity, final ImagePickListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ActivityResultDispatcher.getInstance().startForResult(activity, intent, REQUEST_PICK, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                listener.onCancel(null);
                return;
            }
            String path = copyToCache(activity, data.getData());
            if (path == null) {
                listener.onPickFailed(null);
                return;
            }
            ImageCropBean bean = new ImageCropBean();
            bean.setOriginalPath(path);
            listener.onPicked(new ImageRadioResultEvent(bean, true));
            listener.onImagePicked(path);
        });
    }

    /**
     * Camera intent writing to a new file in the app's external (or internal) cache, kept in
     * RxGalleryFinalApi.fileImagePath. Null when no camera app is installed.
     */
    private Intent cameraIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Log.w(TAG, "no camera app");
            return null;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        RxGalleryFinalApi.fileImagePath = file;
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            // No FileProvider declared for this path: fall back to a file Uri.
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * Copies the content behind the Uri into the app cache and returns the copy's path, or the
     * path itself for file Uris.
     */
    private static String copyToCache(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = activity.getContentResolver().getType(uri);
        String ext = type != null && type.startsWith("video") ? ".mp4" : ".jpg";
        File out = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + ext);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }
}
