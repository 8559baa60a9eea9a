/*
 * Adapts IResHub.get for batch lookups: it casts the receiver and the id, then calls get with
 * true.
 */
package com.tencent.rdelivery.reshub.api

internal object IResHubExBatchGet : Function2<Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, id: Any?): Any? {
        return (receiver as IResHub).get(id as String, true)
    }
}
