package transform;

import com.bumptech.glide.load.engine.r_2;

import encoding.EncodeOptions;

/**
 * Transforms a decoded resource.
 */
public interface ResourceTransformer {
    /**
     * Input and output share one resource type, unlike Transcoder.
     */
    r_2 transform(r_2 resource, EncodeOptions options);
}
