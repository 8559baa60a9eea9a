/*
 * Handles the result of the access-dispatch query. A success whose code is null or 0 is encoded,
 * stored under the "naclist" key so nacSync observers receive it, and passed to the controller's
 * updateNacList. Any other code, and every failure, is only logged.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import com.squareup.wire.Message;

import holder.PbServiceHolder;
import kv.DaoHolder;
import pbapi.ProtoObserver;
import trpc.ias.accessDispQuery.DispatchRequest;
import trpc.ias.accessDispQuery.DispatchResponse;

public class NacResponseCallback implements ProtoObserver {

    public final NacRequestController controller;

    public NacResponseCallback(NacRequestController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(int requestId, Message request, Message response) {

        // The casts assume this observer is used only for DispatchRequest and DispatchResponse
        // calls; any other message type throws ClassCastException here.
        DispatchRequest req = (DispatchRequest) request;
        DispatchResponse resp = (DispatchResponse) response;

        if (resp == null) {
            PbServiceHolder.logger.i("NXNetwork_PB_Nac", "onSuccess() response is null");
            return;
        }

        String resultMsg = resp.toString();
        PbServiceHolder.logger.i("NXNetwork_PB_Nac", resultMsg);

        if (resp.code == null || resp.code == 0) {
            byte[] data = resp.encode();
            // The stored copy is written before the local update, so observers of "naclist" get
            // the same response this process applies.
            DaoHolder.kvStore.put("naclist", data, true);
            controller.updateNacList(resp);
        } else {
            String errMessage = "onSuccess() response err code :" + resp.code;
            PbServiceHolder.logger.i("NXNetwork_PB_Nac", errMessage);
        }
    }

    @Override
    public void onFailure(int requestId, int errCode, Message request, Message message, Throwable throwable) {
        DispatchRequest req = (DispatchRequest) request;
        DispatchResponse resp = (DispatchResponse) message;

        String errMessage = "get nac list fail, errCode :" + errCode;
        PbServiceHolder.logger.e("NXNetwork_PB_Nac", errMessage, throwable);
    }
}
