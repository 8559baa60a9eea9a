// Stand-in for the DT reporting SDK's Flutter bridge task result (obfuscated c6): a code and the
// data that goes back to Dart.
package c6;

import java.util.Map;

public class SessionResult {
    public final int code;
    public Map<String, Object> data;

    public SessionResult(int code) {
        this.code = code;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
