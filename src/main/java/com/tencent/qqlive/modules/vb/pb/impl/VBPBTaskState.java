/*
 * Lists a PB task's states: running, canceled and done.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

enum VBPBTaskState {
    Running,
    Canceled,
    Done
}
