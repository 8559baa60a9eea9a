/*
 * Declares a single method, d(), which returns a String, and nothing else.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

/** A source whose d() is the text that android.support.v4.media.PlayerChannelHelpers.f appends. */
public interface e0_2 {
    String d();
}
