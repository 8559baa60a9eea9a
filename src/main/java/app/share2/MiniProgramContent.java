/*
 * Carries a mini-program share payload through a Parcel: inherited target, texts, tag list, user
 * name, path, page URL, an int type and image URLs. The Parcel constructor and writeToParcel read
 * and write the same fields in one fixed order, and CREATOR rebuilds instances from that stream.
 */
package app.share2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tabservice.handlers.FallbackDelegate;

public class MiniProgramContent extends FallbackDelegate implements Parcelable {

    public ArrayList<String> tags;
    public String userName;
    public String path;
    public String webpageUrl;

    /**
     * Stored and parcelled as a raw int, with no range checked.
     */
    public int miniProgramType;

    public String title;
    public String description;
    public String imageUrl;
    public ArrayList<String> imageUrls;

    public MiniProgramContent() {
    }

    /**
     * Order must match writeToParcel exactly: target, title, description, tags, userName, path,
     * webpageUrl, the int type, then the image URL and list.
     */
    public MiniProgramContent(Parcel in) {
        target = in.readString();
        title = in.readString();
        description = in.readString();
        tags = in.createStringArrayList();
        userName = in.readString();
        path = in.readString();
        webpageUrl = in.readString();
        miniProgramType = in.readInt();
        imageUrl = in.readString();
        imageUrls = in.createStringArrayList();
    }

    public static final Creator<MiniProgramContent> CREATOR = new Creator<MiniProgramContent>() {
        @Override
        public MiniProgramContent createFromParcel(Parcel in) {
            return new MiniProgramContent(in);
        }

        @Override
        public MiniProgramContent[] newArray(int size) {
            return new MiniProgramContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // target is cast to String, so a non-String value throws ClassCastException here.
        dest.writeString((String) target);
        dest.writeString(title);
        dest.writeString(description);
        // Both string lists may be null; a null list is written as null and read back as null.
        dest.writeStringList(tags);
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeString(webpageUrl);
        dest.writeInt(miniProgramType);
        // A new field needs the same slot in both methods; with this many adjacent Strings, a
        // shift would not fail but would move values into the wrong fields.
        dest.writeString(imageUrl);
        dest.writeStringList(imageUrls);
    }
}
