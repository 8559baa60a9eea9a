/*
 * Key with a list of string values, formatted for logging by toString.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.List;

public class PortraitInfo2 {

    public String key;
    public List<String> valueInfoList;

    @Override
    public String toString() {
        StringBuilder valueBuilder = new StringBuilder();
        // Each value is followed by "#", so ["a","b"] prints "a#b#"; a null or empty list prints
        // "null".
        if (valueInfoList != null && valueInfoList.size() != 0) {
            for (String value : valueInfoList) {
                valueBuilder.append(value).append("#");
            }
        } else {
            valueBuilder.append("null");
        }
        return "VBPortraitInfo{" +
                "mKey='" + key + '\'' +
                ", mValueInfoList=" + valueBuilder +
                '}';
    }
}
