/*
 * Zero-argument function type; invoke() produces the R result.
 */
package app.func;

public interface Lambda0<R> extends kotlin.Function<R> {
    R invoke();
}
