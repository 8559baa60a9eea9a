/*
 * Empty interface with no members that declares no behavior of its own.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public interface TransportTag {
}
