package com.tencent.rdelivery.dependencyimpl

import java.util.Objects

private class MmkvStorageKvProvider : () -> Any {

    /**
     * Callers get no storage object back from this provider.
     */
    override fun invoke(): Any {
        // The backing reference is null here, so this always throws.
        Objects.requireNonNull(null)
        throw NullPointerException()
    }
}
