package service;

/**
 * Starts the data sources the platform feeds.
 */
public interface Dispatcher {
    /**
     * Asks each data source to fetch fresh data.
     */
    void start();
}
