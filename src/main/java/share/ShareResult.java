package share;

/** Result of a share attempt, handed to the share callbacks. */
public class ShareResult {
}
