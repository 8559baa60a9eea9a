/*
 * Carries a music share payload through a Parcel: inherited target, five strings and an int field
 * named flags, read back by CREATOR in the same fixed order as written.
 */
package app.share2;

import android.os.Parcel;
import android.os.Parcelable;

import tabservice.handlers.FallbackDelegate;

public class MiniProgramShareData extends FallbackDelegate implements Parcelable {

    public String musicUrl;
    public String title;
    public String description;
    public String dataUrl;
    public String lowBandUrl;

    public int flags;

    public MiniProgramShareData() {
    }

    public MiniProgramShareData(Parcel in) {
        // Order is target, musicUrl, title, description, dataUrl, lowBandUrl, then the int.
        target = in.readString();
        musicUrl = in.readString();
        title = in.readString();
        description = in.readString();
        dataUrl = in.readString();
        lowBandUrl = in.readString();
        flags = in.readInt();
    }

    public static final Creator<MiniProgramShareData> CREATOR = new Creator<MiniProgramShareData>() {
        @Override
        public MiniProgramShareData createFromParcel(Parcel in) {
            return new MiniProgramShareData(in);
        }

        @Override
        public MiniProgramShareData[] newArray(int size) {
            return new MiniProgramShareData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString((String) target);
        dest.writeString(musicUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(dataUrl);
        dest.writeString(lowBandUrl);
        // this. selects the field; a bare flags would write the method's Parcel flags argument,
        // and readers would get that value instead.
        dest.writeInt(this.flags);
    }
}
