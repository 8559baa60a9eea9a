package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * Marker interface with no members.
 */
public interface UniCmdRequestExtra {
}
