package com.tencent.rdelivery.reshub.api

internal object IResHubExBatchGetLatest : Function2<Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, id: Any?): Any? {
        // Same batch lookup as the plain getter, but through getLatest.
        return (receiver as IResHub).getLatest(id as String, true)
    }
}
