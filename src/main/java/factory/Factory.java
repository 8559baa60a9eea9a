package factory;

/**
 * Marker type of the app's sized object factories.
 */
public interface Factory {
}
