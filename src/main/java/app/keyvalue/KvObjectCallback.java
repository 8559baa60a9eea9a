/*
 * Listener that receives a key together with its new value when it changes.
 */
package app.keyvalue;

public interface KvObjectCallback {

    void onValueChanged(String key, Object value);
}
