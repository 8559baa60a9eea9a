/*
 * Static slot for the ILogger the channel logs through. It is null until assigned.
 */
package spi;

public class LogHolder {
    public static ILogger loggerImpl;
}
