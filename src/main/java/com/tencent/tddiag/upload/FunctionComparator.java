/*
 * Adapts a ComparatorFunction to java.util.Comparator. Each compare call passes both arguments to
 * the function, casts the result to Number and returns its int value.
 */
package com.tencent.tddiag.upload;

import java.util.Comparator;

import app.func.ComparatorFunction;

public final class FunctionComparator implements Comparator {
    public final ComparatorFunction function;

    public FunctionComparator(ComparatorFunction function) {
        this.function = function;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Object result = function.compute(o1, o2);
        return ((Number) result).intValue();
    }
}
