/*
 * Six-argument function type; process(p1 through p6) returns an R.
 */
package app.func;

public interface Lambda6<P1, P2, P3, P4, P5, P6, R> extends kotlin.Function<R> {
    R process(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);
}
