package service;

/**
 * The platform's life cycle as the registry drives it: ask the server again, or hand over what is
 * kept.
 */
public interface Lifecycle {
    /**
     * refresh asks the server again, and flush hands over what is kept.
     */
    void refresh();

    void flush();
}
