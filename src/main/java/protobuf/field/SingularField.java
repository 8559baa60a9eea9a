/*
 * Holds the presence flag shared by the single-value fields; it starts false until setHasFlag is
 * called.
 */
package protobuf.field;

public abstract class SingularField<T> extends MicroField<T> {
    private boolean hasFlag = false;

    public final boolean has() {
        return this.hasFlag;
    }

    public final void setHasFlag(boolean flag) {
        this.hasFlag = flag;
    }
}
