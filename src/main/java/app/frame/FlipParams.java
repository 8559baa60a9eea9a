package app.frame;

/**
 * Which axes the image editor mirrors.
 */
public class FlipParams {
    /**
     * Independent; setting both to true mirrors on both axes.
     */
    public boolean horizontal;
    public boolean vertical;
}
