package com.tencent.rdelivery.reshub.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import resource.ResConfig;

/**
 * Loads under way by resource id, and the resources kept locally: their configs (in shared
 * preferences per app) and files (under files/reshub/id/version/).
 */
public class ResCache {
    /**
     * Keyed by resource id; guard every access with synchronized on this map. The first request in
     * a list is the one whose fetch runs.
     */
    public static final HashMap<String, ArrayList<ResInfo>> pendingRequests = new HashMap<>();

    /**
     * Reads ResHubCore.instance, so init must have run first.
     */
    static SharedPreferences prefs() {
        ResHubCore core = ResHubCore.instance;
        return core.context.getSharedPreferences("reshub_res_" + core.params.appId, Context.MODE_PRIVATE);
    }

    /** The config of the resource kept locally, or null. */
    public static ResConfig local(String resId) {
        String json = prefs().getString(resId, null);
        try {
            // A stored config that fails to parse reads as absent rather than failing the load.
            return json == null ? null : ResConfig.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(ResConfig config) {
        // commit writes to disk before returning.
        prefs().edit().putString(config.id, config.toJson().toString()).commit();
    }

    /** Where the resource's download goes: named as the last segment of its URL. */
    public static File fileFor(ResConfig config) {
        // getLastPathSegment is null for a URL without a path; the id is used then. E.g. id a,
        // version 3, URL ending /x.zip gives files/reshub/a/3/x.zip.
        String name = Uri.parse(config.url).getLastPathSegment();
        return new File(ResHubCore.instance.context.getFilesDir(),
                "reshub/" + config.id + "/" + config.version + "/" + (name == null ? config.id : name));
    }
}
