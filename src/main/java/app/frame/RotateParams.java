package app.frame;

/**
 * The image editor's clockwise rotation in degrees.
 */
public class RotateParams {
    /**
     * A float, so fractional angles can be given.
     */
    public float degrees;
}
