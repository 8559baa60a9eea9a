/*
 * Looks up one setting string by six keys, one of them an app id.
 */
package schedule;

public interface SettingProvider {
    String getSetting(String level1, int level2, String level3, String appId, String level5, String level6);
}
