/*
 * Function type over eleven parameter types plus R, declaring no method.
 */
package app.func;

public interface Lambda11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends kotlin.Function<R> {
}
