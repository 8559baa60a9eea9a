/*
 * Casts the argument to LocalResConfigMap, calls remove(null) on it and returns that result.
 */
package com.tencent.rdelivery.reshub.local

internal class DeleteResBlock : (Any?) -> Any? {
    override fun invoke(localResConfig: Any?): Any? {
        return (localResConfig as LocalResConfigMap).remove(null)
    }
}
