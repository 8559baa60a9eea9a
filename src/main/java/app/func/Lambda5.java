/*
 * Five-argument function type; evaluate(p1 through p5) returns an R.
 */
package app.func;

public interface Lambda5<P1, P2, P3, P4, P5, R> extends kotlin.Function<R> {
    R evaluate(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
