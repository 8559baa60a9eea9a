/*
 * Names the two HTTP request methods a transport call can use: POST and GET.
 */
package com.tencent.qqlive.modules.vb.transportservice.export;

public enum VBTransportMethod {
    POST,
    GET
}
