/*
 * Immutable value pairing a bitmap with a rotation degree and optional flip parameters, with
 * equality and hashing over all three fields.
 */
package app.channel;

import android.graphics.Bitmap;

import app.frame.FlipParams;

import app.util2.Assertions;

public final class BitmapWrapper {

    public final Bitmap bitmap;
    public final int degree;
    public final FlipParams flipOption;

    public BitmapWrapper(Bitmap bitmap, int degree, FlipParams flipOption) {
        // The bitmap must be non-null because hashCode dereferences it directly. The flip option
        // may be null.
        Assertions.checkNotNullParameter(bitmap, "bitmap");

        this.bitmap = bitmap;
        this.degree = degree;
        this.flipOption = flipOption;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof BitmapWrapper)) {
            return false;
        } else {
            BitmapWrapper other = (BitmapWrapper)object;
            if (!Assertions.equalsSafe(this.bitmap, other.bitmap)) {
                return false;
            } else if (this.degree != other.degree) {
                return false;
            } else {
                return Assertions.equalsSafe(this.flipOption, other.flipOption);
            }
        }
    }

    public int hashCode() {
        int result = this.bitmap.hashCode();
        result = result * 31 + this.degree;
        // A null flip option contributes 0. For example, bitmap hash h, degree 90 and no flip give
        // (h*31+90)*31.
        result = result * 31 + (this.flipOption == null ? 0 : this.flipOption.hashCode());
        return result;
    }

    public String toString() {
        return "BitmapWrapper(bitmap=" + this.bitmap + ", degree=" + this.degree + ", flipOption=" + this.flipOption + ')';
    }
}
