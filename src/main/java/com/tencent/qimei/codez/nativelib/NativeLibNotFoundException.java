/*
 * Unchecked error whose message names the missing library, the names searched for and the names
 * actually found; each array is printed with Arrays.toString, so a null array shows as "null".
 */
package com.tencent.qimei.codez.nativelib;

import java.util.Arrays;

public class NativeLibNotFoundException extends RuntimeException {
    public NativeLibNotFoundException(String library, String[] suppLibs, String[] devSuppLibs) {
        super(
                "Could not find '"
                        + library
                        + "'. Looked for: "
                        + (Arrays.toString(suppLibs))
                        + ", but only found: "
                        + (Arrays.toString(devSuppLibs))
                        + ".");
    }
}
