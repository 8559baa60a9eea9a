/*
 * Carries a key-change record across processes as a Parcelable. writeToParcel writes the five
 * strings and then the timestamp in field order. CREATOR reads them back in the same order into
 * the constructor. A change of order in one place must be matched in the other, or values land in
 * the wrong fields.
 */
package app.kv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key change as it travels between processes: where and what changed, never the value.
 */
public class KvBroadcastData implements Parcelable {
    public final String fileName;
    public final String key;
    public final String valueType;
    public final String valueClassName;
    public final String callerProcessName;
    public final long timestamp;

    public KvBroadcastData(String fileName, String key, String valueType, String valueClassName, String callerProcessName, long timestamp) {
        this.fileName = fileName;
        this.key = key;
        this.valueType = valueType;
        this.valueClassName = valueClassName;
        this.callerProcessName = callerProcessName;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(key);
        dest.writeString(valueType);
        dest.writeString(valueClassName);
        dest.writeString(callerProcessName);
        dest.writeLong(timestamp);
    }

    public static final Creator<KvBroadcastData> CREATOR = new Creator<KvBroadcastData>() {
        @Override
        public KvBroadcastData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order above.
            return new KvBroadcastData(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public KvBroadcastData[] newArray(int size) {
            return new KvBroadcastData[size];
        }
    };
}
