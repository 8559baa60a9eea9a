/*
 * Two-argument function type; compute(t1, t2) returns an R.
 */
package app.func;

public interface ComparatorFunction<T1, T2, R> extends kotlin.Function<R> {
    R compute(T1 t1, T2 t2);
}
