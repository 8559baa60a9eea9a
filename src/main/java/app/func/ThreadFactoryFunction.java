/*
 * One-argument function type; apply(t) maps a T to an R.
 */
package app.func;

public interface ThreadFactoryFunction<T, R> extends kotlin.Function<R> {
    R apply(T t);
}
