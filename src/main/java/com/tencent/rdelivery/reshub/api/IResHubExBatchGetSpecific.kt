package com.tencent.rdelivery.reshub.api

internal class IResHubExBatchGetSpecific : Function2<Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, id: Any?): Any? {
        // These casts fail fast on a wrong receiver or non-String id.
        receiver as IResHub
        id as String
        // The lookup target is null here, so this always throws after the argument checks.
        throw NullPointerException()
    }
}
