/*
 * Listener with one callback for entering the foreground and one for entering the background.
 */
package network;

public interface FrontBackgroundListener {
    void onForeground();

    void onBackground();
}
