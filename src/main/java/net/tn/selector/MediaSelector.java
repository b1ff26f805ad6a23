package net.tn.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tn.selector.data.Media;
import net.tn.selector.data.MediaType;
import net.tn.selector.data.SelectorParams;
import net.tn.selector.loader.ImageLoader;

/**
 * Entry point of the media selector. {@link #start} opens the system picker for images, videos or
 * both; in onActivityResult {@link #obtainResult} turns the picked items into {@link Media}: items
 * of the media store are read from it (with their file path), items of other providers are copied
 * into the app's cache so that they have a file path too.
 */
public final class MediaSelector {

    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    private static final String MEDIA_DOCUMENTS_AUTHORITY = "com.android.providers.media.documents";
    private static final String[] PROJECTION =
            new String[] {
                "_id",
                "mime_type",
                "bucket_id",
                "bucket_display_name",
                "_size",
                "duration",
                "width",
                "height",
                "datetaken",
                "_data"
            };

    private static ImageLoader imageLoader;
    // Kept by start() so that obtainResult(), which only gets the result Intent, can read the
    // picked items and apply the limits of the last request.
    private static Context appContext;
    private static SelectorParams lastParams;

    private final SelectorParams params;

    private MediaSelector(SelectorParams params) {
        this.params = params;
    }

    /**
     * The loader for the selector's own thumbnails. The system picker draws its own, so it is only
     * kept.
     */
    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /** Opens the system picker; the result comes back to the activity under requestCode. */
    public void start(Activity activity, int requestCode) {
        appContext = activity.getApplicationContext();
        lastParams = params;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (params.mediaType == MediaType.VIDEO) {
            intent.setType("video/*");
        } else if (params.mediaType == MediaType.ALL) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
        } else {
            intent.setType("image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params.maxSelectable > 1);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked items, in the order the picker returned them. Items that do not fit the request
     * (a GIF when GIFs are excluded, a type that was not asked for) are left out, and at most
     * maxCount items are returned.
     */
    public static List<Media> obtainResult(Intent data) {
        List<Media> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (lastParams != null && lastParams.maxSelectable > 0
                    && result.size() >= lastParams.maxSelectable) {
                break;
            }
            Media media = resolve(appContext, uri);
            if (media != null && accepts(lastParams, media.getMimeType())) {
                result.add(media);
            }
        }
        return result;
    }

    /** The system picker hands back the files themselves, never compressed copies. */
    public static boolean isOriginalImage(Intent data) {
        return true;
    }

    private static boolean accepts(SelectorParams params, String mimeType) {
        if (params == null || params.mediaType == null) {
            return true;
        }
        switch (params.mediaType) {
            case IMAGE:
                return MediaType.isImageMime(mimeType);
            case IMAGE_NO_GIF:
                return MediaType.isImageMime(mimeType) && !MediaType.isGifMime(mimeType);
            case VIDEO:
                return MediaType.isVideoMime(mimeType);
            default:
                return MediaType.isImageMime(mimeType) || MediaType.isVideoMime(mimeType);
        }
    }

    private static Media resolve(Context context, Uri uri) {
        long id = mediaStoreId(context, uri);
        if (id >= 0) {
            Media media = queryMediaStore(context.getContentResolver(), id);
            if (media != null && media.getPath() != null && new File(media.getPath()).canRead()) {
                return media;
            }
        }
        return copyToCache(context, uri);
    }

    /** The media store row id behind the uri, or -1 when the uri is not a media store item. */
    private static long mediaStoreId(Context context, Uri uri) {
        try {
            if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                return ContentUris.parseId(uri);
            }
            if (DocumentsContract.isDocumentUri(context, uri)
                    && MEDIA_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
                // Document ids of the media documents provider look like "image:123".
                String documentId = DocumentsContract.getDocumentId(uri);
                return Long.parseLong(documentId.substring(documentId.indexOf(':') + 1));
            }
        } catch (RuntimeException e) {
            return -1;
        }
        return -1;
    }

    private static Media queryMediaStore(ContentResolver resolver, long id) {
        Cursor cursor = resolver.query(FILES_URI, PROJECTION, "_id=?",
                new String[] {String.valueOf(id)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[9]));
            Uri contentUri = MediaType.isVideoMime(mimeType)
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaType.isImageMime(mimeType)
                            ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : FILES_URI;
            return Media.create(
                    id,
                    mimeType,
                    cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[2])),
                    cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3])),
                    ContentUris.withAppendedId(contentUri, id),
                    cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[4])),
                    cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[5])),
                    cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[6])),
                    cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[7])),
                    cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[8])),
                    path,
                    path);
        } catch (RuntimeException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Copies the item into cache/selector and describes the copy; null if it cannot be read. */
    private static Media copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) { // a file uri: its provider gives no type, its name does
            mimeType = java.net.URLConnection.guessContentTypeFromName(String.valueOf(uri.getLastPathSegment()));
        }
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(String.valueOf(name)).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return Media.create(-1, mimeType, -1, null, uri, file.length(), 0, 0, 0,
                System.currentTimeMillis(), file.getAbsolutePath(), null);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /** Collects the parameters of one selection. */
    public static class Builder {
        private final SelectorParams params = new SelectorParams();

        public Builder() {
            params.maxSelectable = 1;
            params.mediaType = MediaType.IMAGE;
        }

        /** How many items may be picked at most. */
        public Builder maxCount(int maxCount) {
            params.maxSelectable = maxCount;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            params.mediaType = mediaType;
            return this;
        }

        /** The system picker draws with its own theme, so the style is not applied. */
        public Builder theme(int theme) {
            return this;
        }

        public MediaSelector build() {
            return new MediaSelector(params);
        }
    }
}
