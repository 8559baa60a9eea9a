/*
 * Plain mutable holder for an error code, its message and detail.
 */
package app.model;

public class PlaybackParams {
    public int errorCode;
    public String message;
    public String detail;
}
