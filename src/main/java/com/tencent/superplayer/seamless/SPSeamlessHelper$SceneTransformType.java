/*
 * Two-value enum that separates an enter-in transform from an exit transform.
 */
package com.tencent.superplayer.seamless;

public enum SPSeamlessHelper$SceneTransformType {
    EnterIn, Exit;

    private SPSeamlessHelper$SceneTransformType() {
    }
}
