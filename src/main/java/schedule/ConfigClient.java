/*
 * Contract for components that read, store, apply updates to and refresh configuration data.
 */
package schedule;

public interface ConfigClient {
    String getValue(String key);
    void saveData(String config, byte[] data);

    void onUpdate(String owner, String property);

    void refresh();
}
