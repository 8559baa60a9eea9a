package app.frame;

import java.util.List;

/**
 * The texts the image editor draws, in drawing order.
 */
public class TextListParams {
    /**
     * Earlier texts are drawn first, so later ones appear on top.
     */
    public List<TextParams> texts;
}
