/*
 * Holds the latest page data pushed from Flutter in one mutable global instance.
 * BriviRoFlutterPlugin.handleTask writes it and PageEventListener reads it. Every field starts
 * empty except pagePath, which starts null.
 */
package com.tencent.briviro.flutter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageState {
    public static final PageState instance = new PageState();

    public Map<String, Object> pageInfo = new HashMap<>();
    public List<String> pagePath;
    public Map<String, Object> pageOutParams = new HashMap<>();
    public List<Map<String, String>> elementsImpEndParams = new ArrayList<>();

}
