/*
 * Describes a web page to share: text, links, an optional thumbnail bitmap or drawable resource
 * id, and a video-style flag. It passes the page through a Parcel. The bitmap travels as a nested
 * Parcelable, and the boolean as an int, 1 for true.
 */
package app.share2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import tabservice.handlers.FallbackDelegate;

public class WebShareData extends FallbackDelegate implements Parcelable {
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    public Bitmap thumbnail;
    public int thumbDrawableResId;
    public boolean videoStyle;

    public WebShareData() {
    }

    /**
     * Same order as writeToParcel: title, description, url, imageUrl, thumbnail, resource id, then
     * the video flag.
     */
    public WebShareData(Parcel in) {
        title = in.readString();
        description = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        // Bitmap's class loader lets readParcelable rebuild the thumbnail; a null thumbnail
        // written below reads back as null.
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        thumbDrawableResId = in.readInt();
        // Any nonzero int reads as true, matching the 1 or 0 that writeToParcel writes.
        videoStyle = in.readInt() != 0;
    }

    public static final Creator<WebShareData> CREATOR = new Creator<WebShareData>() {
        @Override
        public WebShareData createFromParcel(Parcel in) {
            return new WebShareData(in);
        }

        @Override
        public WebShareData[] newArray(int size) {
            return new WebShareData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(imageUrl);
        // flags are passed on so the bitmap writes itself in the way the caller asked.
        dest.writeParcelable(thumbnail, flags);
        dest.writeInt(thumbDrawableResId);
        dest.writeInt(videoStyle ? 1 : 0);
    }
}
