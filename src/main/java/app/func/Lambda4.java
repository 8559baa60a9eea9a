/*
 * Four-argument function type; reduce(p1, p2, p3, p4) returns an R.
 */
package app.func;

public interface Lambda4<P1, P2, P3, P4, R> extends kotlin.Function<R> {
    R reduce(P1 p1, P2 p2, P3 p3, P4 p4);
}
