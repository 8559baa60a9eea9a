/*
 * Something that can be started with a single call.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public interface Startable {
    void start();
}
