/*
 * Three-argument function type; combine(p1, p2, p3) returns an R.
 */
package app.func;

public interface Lambda3<P1, P2, P3, R> extends kotlin.Function<R> {
    R combine(P1 p1, P2 p2, P3 p3);
}
