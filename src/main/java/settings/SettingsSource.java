package settings;

/**
 * Marker type of the app's default settings holder (app.util2.Assertions); it declares no
 * members of its own.
 */
public interface SettingsSource {
}
