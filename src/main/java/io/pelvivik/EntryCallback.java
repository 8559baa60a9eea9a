/*
 * Receives each walked file or zip entry, its throttler and the elapsed milliseconds.
 */
package io.pelvivik;

@SuppressWarnings("rawtypes")
public interface EntryCallback<T> {

    void onEntry(Throttler throttler, T t, long pauseTime);
}
