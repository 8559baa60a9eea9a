package app.frame;

/**
 * One text drawn by the image editor: content, colour (alpha, red, green, blue), size, font name
 * and position.
 */
public class TextParams {
    public String text;
    /**
     * The colour is held as four separate channels rather than one packed int.
     */
    public int alpha;
    public int red;
    public int green;
    public int blue;
    public float textSize;
    public String fontName;
    public int x;
    public int y;
}
