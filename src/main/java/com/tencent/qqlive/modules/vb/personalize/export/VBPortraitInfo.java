/*
 * Holds one key with a list of string values, and toString joins the values into a single text.
 */
package com.tencent.qqlive.modules.vb.personalize.export;

import java.util.List;

public class VBPortraitInfo {
    public String mKey;
    public List<String> mValueInfoList;

    @Override
    public String toString() {
        StringBuilder timeDiffInfos = new StringBuilder();
        // Each value is followed by '#', so [a, b] prints as a#b#. An empty list prints null, the
        // same as a missing list.
        if (mValueInfoList != null && mValueInfoList.size() != 0) {
            for (String info : mValueInfoList) {
                timeDiffInfos.append(info);
                timeDiffInfos.append("#");
            }
        } else {
            timeDiffInfos.append("null");
        }

        return "VBPortraitInfo{" + "mKey='" + mKey + '\'' + ", mValueInfoList=" + timeDiffInfos + '}';
    }
}
