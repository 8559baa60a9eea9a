/*
 * Lets an entry callback pause its walker or extractor, or stop it.
 */
package io.pelvivik;

public interface Throttler<U, T> {

    /**
     * 暂停
     */
    void pause(long avgPauseTime);

    /**
     * 停止
     */
    void cancel();

}
