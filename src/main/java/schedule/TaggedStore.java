package schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import diag.logconfig.AppEnv;

/**
 * Byte payloads by key, kept in the shared preferences named after the tag.
 */
public class TaggedStore {

    public final String tag;
    public final Storage storage = new Storage();

    public TaggedStore(String tag) {
        this.tag = tag;
    }

    /** The payload kept under key, or null. */
    public byte[] read(String key) {
        String value = prefs().getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    SharedPreferences prefs() {
        // There is one private preferences file per tag, named "hlacc_" followed by the tag.
        return AppEnv.getContext().getSharedPreferences("hlacc_" + tag, Context.MODE_PRIVATE);
    }

    public class Storage {
        public void write(String key, byte[] data) {
            // commit writes synchronously, so a read right after sees the data. The payload is
            // Base64 without line breaks, which read expects.
            prefs().edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        }
    }
}
