/*
 * Carries a top-stories item to share and moves it between components as a Parcelable. It holds an
 * id, title, links, description, video length, publisher, aspect ratio and a pass-through
 * parameter. A Parcel holds no field names, so the Parcel constructor and writeToParcel must read
 * and write the same fields, in the same order and with the same types.
 */
package app.share2;

import android.os.Parcel;
import android.os.Parcelable;

import tabservice.handlers.FallbackDelegate;

public class TopStoriesShareData extends FallbackDelegate implements Parcelable {
    public String id;
    public String title;
    public String url;
    public String thumbUrl;
    public String description;
    public int videoLength;
    public String publisherName;
    public String publisherHeadUrl;
    public float aspectRatio;
    public String passParam;

    public TopStoriesShareData() {
    }

    /**
     * Same order as writeToParcel.
     */
    public TopStoriesShareData(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        thumbUrl = in.readString();
        description = in.readString();
        // videoLength is an int between strings; reading it with another type would shift every
        // field after it.
        videoLength = in.readInt();
        publisherName = in.readString();
        publisherHeadUrl = in.readString();
        // Any new field must be added at the same place here and in writeToParcel.
        aspectRatio = in.readFloat();
        passParam = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel.
     */
    public static final Creator<TopStoriesShareData> CREATOR = new Creator<TopStoriesShareData>() {
        @Override
        public TopStoriesShareData createFromParcel(Parcel in) {
            return new TopStoriesShareData(in);
        }

        @Override
        public TopStoriesShareData[] newArray(int size) {
            return new TopStoriesShareData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeString(description);
        dest.writeInt(videoLength);
        dest.writeString(publisherName);
        dest.writeString(publisherHeadUrl);
        dest.writeFloat(aspectRatio);
        dest.writeString(passParam);
    }
}
