/*
 * Empty marker interface that declares no methods.
 */
package com.tencent.qqlive.modules.vb.loginservice;

public interface LoginEventSink {
}
