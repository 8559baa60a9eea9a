/*
 * Lifecycle states of a network task: running, canceled or done.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

enum VBNetworkTaskState {
    Running,
    Canceled,
    Done
}
