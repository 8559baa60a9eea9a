/*
 * Holds a single mutable static string shared across the whole process.
 */
package com.tencent.storyverse.utils;

public class BaseConfig {

    public static String value = "";

}
