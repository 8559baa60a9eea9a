package result;

/** Result codes of the player channels. */
public class ResultCodes {
    /**
     * A compile-time constant, inlined into callers, so changing it means recompiling them.
     */
    public static final int defaultCode = 0;
}
