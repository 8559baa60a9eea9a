/*
 * Carries one plain-text share payload across a Parcel as a single string, read back from the same
 * slot.
 */
package app.share2;

import android.os.Parcel;
import android.os.Parcelable;

import tabservice.handlers.FallbackDelegate;

public class TextShareData extends FallbackDelegate implements Parcelable {

    public String text;

    public TextShareData() {
    }

    public TextShareData(Parcel in) {
        text = in.readString();
    }

    public static final Creator<TextShareData> CREATOR = new Creator<TextShareData>() {
        @Override
        public TextShareData createFromParcel(Parcel in) {
            return new TextShareData(in);
        }

        @Override
        public TextShareData[] newArray(int size) {
            return new TextShareData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null text is written as null and read back as null.
        dest.writeString(text);
    }
}
