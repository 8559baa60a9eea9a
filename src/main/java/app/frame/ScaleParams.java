package app.frame;

/**
 * The image editor's target size; with keepAspectRatio only the width (fitWidth) or the height
 * is taken.
 */
public class ScaleParams {
    public int width;
    public int height;
    public boolean keepAspectRatio;
    /**
     * Read only with keepAspectRatio: true takes the width, false the height.
     */
    public boolean fitWidth;
}
