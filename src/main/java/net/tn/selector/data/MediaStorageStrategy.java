/*
 * A two-field setting that travels between components as a Parcelable, written and read back field
 * by field in the same order.
 */
package net.tn.selector.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where files made by the selector are stored: in public or app-private storage, shared through
 * the FileProvider of the given authority.
 */
public class MediaStorageStrategy implements Parcelable {

    public final boolean isPublic;
    public final String authority;

    public MediaStorageStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes into the parcel as one byte, 1 or 0; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
        dest.writeString(this.authority);
    }

    protected MediaStorageStrategy(Parcel in) {
        this.isPublic = in.readByte() != 0;
        this.authority = in.readString();
    }

    /**
     * Found by name when unparcelling; it and writeToParcel must stay in step.
     */
    public static final Parcelable.Creator<MediaStorageStrategy> CREATOR =
            new Parcelable.Creator<MediaStorageStrategy>() {
                @Override
                public MediaStorageStrategy createFromParcel(Parcel source) {
                    return new MediaStorageStrategy(source);
                }

                @Override
                public MediaStorageStrategy[] newArray(int size) {
                    return new MediaStorageStrategy[size];
                }
            };
}
