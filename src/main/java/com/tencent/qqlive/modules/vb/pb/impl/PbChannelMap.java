/*
 * Holds a mutable map from a string key to a list of strings, starting empty.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PbChannelMap {
    public Map<String, List<String>> channelMap = new HashMap<>();
}
