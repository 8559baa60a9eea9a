package com.tencent.rdelivery.reshub.api

internal object IResHubExBatchGetLatest : Function2<Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, id: Any?): Any? {
        // Same batch lookup as the plain getter, read through get (the hub keeps one version of each id).
        return (receiver as IResHub).get(id as String, true)
    }
}
