/*
 * Carries a link share payload through a Parcel: inherited target, title, url, a thumbnail and a
 * list of image URLs, restored by CREATOR in the written order.
 */
package app.share2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tabservice.handlers.FallbackDelegate;

public class ImageShareData extends FallbackDelegate implements Parcelable {
    public String url;
    public String title;
    public Bitmap thumbnail;
    public ArrayList<String> imageUrls;

    public ImageShareData() {
    }

    public ImageShareData(Parcel in) {
        // Reads title before url even though url is declared first; both are adjacent strings, so
        // a mismatch with writeToParcel would silently swap them.
        target = in.readString();
        title = in.readString();
        url = in.readString();
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        // A null list written as null comes back null.
        imageUrls = in.createStringArrayList();
    }

    public static final Creator<ImageShareData> CREATOR = new Creator<ImageShareData>() {
        @Override
        public ImageShareData createFromParcel(Parcel in) {
            return new ImageShareData(in);
        }

        @Override
        public ImageShareData[] newArray(int size) {
            return new ImageShareData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Casting target requires a String or null there.
        dest.writeString((String) target);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeParcelable(thumbnail, flags);
        dest.writeStringList(imageUrls);
    }
}
