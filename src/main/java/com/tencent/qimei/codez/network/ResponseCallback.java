/*
 * Marker interface with no methods; HttpRequest casts its callback to ReportCallback.
 */
package com.tencent.qimei.codez.network;

public interface ResponseCallback {

}
