package app.frame;

/**
 * An encoded overlay image, its blend mode name and the rectangle it is drawn into.
 */
public class BlendParams {
    /**
     * The image bytes as encoded, not decoded pixels.
     */
    public byte[] image;
    public String type;
    public int x;
    public int y;
    public int width;
    public int height;
}
