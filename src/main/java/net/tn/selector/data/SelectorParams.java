/*
 * Holds the selector's settings and moves them between components as a Parcelable, writing and
 * reading the fields in one fixed order.
 */
package net.tn.selector.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters used for the media selection UI. */
public class SelectorParams implements Parcelable {

    public int maxSelectable;

    // Which type of media should be shown.
    public MediaType mediaType;

    public int columnCount;

    public MediaStorageStrategy storageStrategy;

    public SelectorParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxSelectable);
        // The enum is stored by its ordinal, with -1 standing for null, so reordering MediaType
        // constants changes how already-written parcels are read back.
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
        dest.writeInt(this.columnCount);
        dest.writeParcelable(storageStrategy, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one method
     * must be mirrored in the other.
     */
    protected SelectorParams(Parcel in) {
        this.maxSelectable = in.readInt();
        int tmpMediaType = in.readInt();
        this.mediaType = tmpMediaType == -1 ? null : MediaType.values()[tmpMediaType];
        this.columnCount = in.readInt();
        // The class loader of MediaStorageStrategy is passed so the nested Parcelable can be
        // recreated; a null written there reads back as null.
        this.storageStrategy = (MediaStorageStrategy)in.readParcelable(MediaStorageStrategy.class.getClassLoader());
    }

    public static final Parcelable.Creator<SelectorParams> CREATOR = new Parcelable.Creator<SelectorParams>() {
        @Override
        public SelectorParams createFromParcel(Parcel source) {
            return new SelectorParams(source);
        }

        @Override
        public SelectorParams[] newArray(int size) {
            return new SelectorParams[size];
        }
    };
}
