/*
 * Immutable description of one picked image or video, built through create and passed between
 * components as a Parcelable. Media store items fill every column; copies made by MediaSelector
 * have -1 for id and bucketId, zero duration, width and height, a null bucket name and thumbnail,
 * and the copied file as path. writeToParcel and the Parcel constructor must list the fields in
 * the same order and types, or unparcelled objects get shifted values.
 */
package net.tn.selector.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One image or video of the media store, as picked in the media selector. */
public class Media implements Parcelable {

    private final long id;
    private final String mimeType;
    private final long bucketId;
    private final String bucketName;
    private final Uri uri;
    private final long size;
    private final long duration;
    private final int width;
    private final int height;
    private final long dateTaken;
    // The file path (the _data column).
    private final String path;
    /**
     * For media store items this holds the same file path as path; copies have none.
     */
    private final String thumbnailUri;

    private Media(long id, String mimeType, long bucketId, String bucketName, Uri uri, long size,
                  long duration, int width, int height, long dateTaken, String path,
                  String thumbnailUri) {
        this.id = id;
        this.mimeType = mimeType;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.dateTaken = dateTaken;
        this.path = path;
        this.thumbnailUri = thumbnailUri;
    }

    /**
     * The data argument becomes the path.
     */
    public static Media create(long id, String mimeType, long bucketId, String bucketName, Uri uri,
                               long size, long duration, int width, int height, long dateTaken,
                               String data, String thumbnailUri) {
        return new Media(id, mimeType, bucketId, bucketName, uri, size, duration, width, height,
                dateTaken, data, thumbnailUri);
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Uri getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    /** The file name: the last segment of the path, or of the uri when there is no path. */
    public String getName() {
        // "/storage/DCIM/a.jpg" gives "a.jpg"; a path without any slash is returned whole, and
        // only a null path falls back to the uri.
        if (path != null) {
            int slash = path.lastIndexOf('/');
            return slash >= 0 ? path.substring(slash + 1) : path;
        }
        return uri == null ? null : uri.getLastPathSegment();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
        // The Uri is written with its type, which the reader resolves through Uri's class loader.
        dest.writeParcelable(uri, flags);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeString(thumbnailUri);
    }

    protected Media(Parcel in) {
        this.id = in.readLong();
        this.mimeType = in.readString();
        this.bucketId = in.readLong();
        this.bucketName = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.size = in.readLong();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.dateTaken = in.readLong();
        this.path = in.readString();
        this.thumbnailUri = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild Media from a parcel; newArray only allocates
     * an empty array.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
