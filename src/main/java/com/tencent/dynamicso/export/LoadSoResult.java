/*
 * Carries the outcome of loading native libraries inside a Bundle. The listeners treat code 0 as
 * success, and the strings and lists start empty rather than null.
 */
package com.tencent.dynamicso.export;

import java.io.Serializable;
import java.util.ArrayList;

public final class LoadSoResult implements Serializable {

    public int code;

    public String resId = "";

    public String message = "";

    public String path = "";

    public ArrayList<String> loadedFiles = new ArrayList<>();

    public ArrayList<String> soNames = new ArrayList<>();

    public ArrayList<String> failedFiles = new ArrayList<>();
}
