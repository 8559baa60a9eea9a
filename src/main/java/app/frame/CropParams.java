package app.frame;

/**
 * The image editor's crop rectangle.
 */
public class CropParams {
    /**
     * x and y are the top-left corner; width and height extend from it.
     */
    public int x;
    public int y;
    public int width;
    public int height;
}
