// Stand-in for the dart_native Flutter plug-in's com.dartnative.dart_native.DartNativePlugin: only
// where its native library is loaded from (no Dart runs here to call it).
package com.dartnative.dart_native;

public class DartNativePlugin {
    public static String soPath = "";

    public static void setSoPath(String path) {
        soPath = path;
    }
}
