/*
 * Function type over ten parameter types plus R, declaring no method.
 */
package app.func;

public interface Lambda10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> extends kotlin.Function<R> {
}
