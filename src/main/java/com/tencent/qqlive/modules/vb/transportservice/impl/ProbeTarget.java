/*
 * Interface with no members, passed as the argument of ProbeCallback.onProbe.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public interface ProbeTarget {


}
