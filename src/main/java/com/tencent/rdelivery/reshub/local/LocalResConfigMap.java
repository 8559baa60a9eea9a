package com.tencent.rdelivery.reshub.local;

import java.util.HashMap;

import resource.ResConfig;

/** The configs of the resources kept locally, by resource id. */
public class LocalResConfigMap extends HashMap<String, ResConfig> {
}
