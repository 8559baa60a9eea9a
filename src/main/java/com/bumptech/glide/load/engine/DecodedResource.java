package com.bumptech.glide.load.engine;

/**
 * A decoded resource passed through the app's transforms.
 */
public interface DecodedResource {
}
