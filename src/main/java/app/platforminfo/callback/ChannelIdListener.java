/*
 * Told the new channel id when it changes.
 */
package app.platforminfo.callback;

public interface ChannelIdListener {
    void onChannelIdChanged(int channelId);
}
