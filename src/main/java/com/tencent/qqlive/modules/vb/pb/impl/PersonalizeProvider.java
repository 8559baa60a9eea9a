/*
 * An empty interface in the PB impl package that declares no methods.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

public interface PersonalizeProvider {
}
