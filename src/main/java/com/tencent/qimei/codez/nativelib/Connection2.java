package com.tencent.qimei.codez.nativelib;

/** Finds and installs the SDK's native library from the app's APKs. */
public interface Connection2 {
}
