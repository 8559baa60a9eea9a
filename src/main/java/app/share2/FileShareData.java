/*
 * Carries an image share payload across a Parcel as raw bytes or a path, an optional thumbnail
 * Bitmap, two ints, and the target field inherited from FallbackDelegate. The Parcel constructor
 * and writeToParcel must stay in lockstep, and CREATOR lets Android rebuild instances and arrays.
 */
package app.share2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import tabservice.handlers.FallbackDelegate;

public class FileShareData extends FallbackDelegate implements Parcelable {
    public byte[] imageData;
    public String imagePath;
    public Bitmap thumbnail;
    public int imageMode;
    /**
     * imageMode and this id travel as plain ints with no range check.
     */
    public int thumbDrawableResId;

    public FileShareData() {
    }

    /**
     * Must mirror writeToParcel: the inherited target (the title), byte array, path, thumbnail,
     * mode, then resource id. A null imageData is written as null and comes back as null from
     * createByteArray.
     */
    public FileShareData(Parcel in) {
        target = in.readString();
        imageData = in.createByteArray();
        imagePath = in.readString();
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        imageMode = in.readInt();
        thumbDrawableResId = in.readInt();
    }

    public static final Creator<FileShareData> CREATOR = new Creator<FileShareData>() {
        @Override
        public FileShareData createFromParcel(Parcel in) {
            return new FileShareData(in);
        }

        @Override
        public FileShareData[] newArray(int size) {
            return new FileShareData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // target is cast to String, so it must hold a String or null, or writing throws
        // ClassCastException.
        dest.writeString((String) target);
        dest.writeByteArray(imageData);
        dest.writeString(imagePath);
        // A null thumbnail is written as null and read back as null.
        dest.writeParcelable(thumbnail, flags);
        dest.writeInt(imageMode);
        dest.writeInt(thumbDrawableResId);
    }
}
