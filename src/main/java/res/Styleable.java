package res;

/**
 * Attribute tables read with obtainStyledAttributes.
 */
public final class Styleable {
    /**
     * ConstraintLayout's layout attributes, their framework part, sorted by id as obtainStyledAttributes needs:
     * index 6 is visibility and 13 elevation, the two ElevationVisibilityHelper reads.
     */
    public static final int[] layoutAttrs = {android.R.attr.orientation, android.R.attr.padding,
            android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
            android.R.attr.paddingBottom, android.R.attr.visibility, android.R.attr.maxWidth, android.R.attr.maxHeight,
            android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.paddingStart, android.R.attr.paddingEnd,
            android.R.attr.elevation};

    /**
     * Holds only static tables, so it is never instantiated. Reordering layoutAttrs would move
     * indices 6 and 13.
     */
    private Styleable() {
    }
}
