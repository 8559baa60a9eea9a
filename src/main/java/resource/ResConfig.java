/*
 * Holds one resource's config record, reads it from JSON and writes it back, and reports its id
 * and local file through LoadStats. fromJson and toJson use the same keys, so a record written by
 * toJson reads back with the same fields, and toString prints that JSON.
 */
package resource;

import com.tencent.rdelivery.reshub.api.LoadStats;

import org.json.JSONObject;

/**
 * One resource's config as the config server gives it (id, version, size, MD5, download URL, source
 * type, fallback file) and, once downloaded, its local file.
 */
public class ResConfig implements LoadStats {
    public String id;
    public long version;
    public long size;
    public String md5;
    public String url;
    public String localPath;
    public int sourceType;
    public String fallbackPath;
    public String fallbackMd5;

    public static ResConfig fromJson(JSONObject json) {
        ResConfig config = new ResConfig();
        config.id = json.optString("id");
        // A missing version, size or source_type reads as 0, because the optLong and optInt
        // defaults are used.
        config.version = json.optLong("version");
        config.size = json.optLong("size");
        config.md5 = json.optString("md5");
        config.url = json.optString("url");
        // Only local_path, fallback_path and fallback_md5 default to null when the key is absent.
        // The other string keys use optString's own default.
        config.localPath = json.optString("local_path", null);
        config.sourceType = json.optInt("source_type");
        config.fallbackPath = json.optString("fallback_path", null);
        config.fallbackMd5 = json.optString("fallback_md5", null);
        return config;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put drops the key when the value is null, so an unset localPath or
            // fallback field is left out of the JSON. Any exception stops the chain, and the
            // object comes back with only the keys put before it.
            json.put("id", id).put("version", version).put("size", size).put("md5", md5).put("url", url)
                    .put("local_path", localPath).put("source_type", sourceType)
                    .put("fallback_path", fallbackPath).put("fallback_md5", fallbackMd5);
        } catch (Exception ignored) {
        }
        return json;
    }

    @Override
    public String getResId() {
        return id;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String toString() {
        return "ResConfig" + toJson();
    }
}
