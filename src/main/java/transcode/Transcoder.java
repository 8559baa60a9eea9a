package transcode;

import com.bumptech.glide.load.engine.Resource;

import encoding.EncodeOptions;

/**
 * Turns a decoded resource into another resource type.
 */
public interface Transcoder {
    /**
     * The returned resource may be of a different type than the one passed in.
     */
    Resource transcode(Resource resource, EncodeOptions options);
}
