package encoding;

/**
 * Options handed to the app's file encoders and transforms.
 */
public class EncodeOptions {
}
