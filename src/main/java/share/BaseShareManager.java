package share;

/**
 * Current and previous entry of a two-step record (the network address state machine keeps its
 * states here).
 */
public class BaseShareManager {
    /**
     * Both entries are untyped, and previous is the one before current.
     */
    public Object current;
    public Object previous;
}
