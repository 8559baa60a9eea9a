/*
 * Declares one step that takes a decoded resource with encode options and returns a resource.
 */
package transform;

import com.bumptech.glide.load.engine.DecodedResource;

import encoding.EncodeOptions;

/**
 * Transforms a decoded resource.
 */
public interface ResourceTransformer {
    DecodedResource transform(DecodedResource resource, EncodeOptions options);
}
