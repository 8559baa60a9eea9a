package app.frame;

/**
 * The image editor's 4x5 colour matrix.
 */
public class ColorFilterParams {
    /**
     * Twenty values for the 4x5 matrix: four rows of five.
     */
    public float[] colorMatrix;
}
