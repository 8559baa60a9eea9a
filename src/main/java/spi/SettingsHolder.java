/*
 * Static slot for the AbsTransportSettings instance. It is null until some code assigns it.
 */
package spi;

public class SettingsHolder {
    public static AbsTransportSettings settingsImpl;
}
