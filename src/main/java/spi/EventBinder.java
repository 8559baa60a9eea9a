package spi;

/**
 * Binds the QUIC channel's events to the transport.
 */
public interface EventBinder {
}
