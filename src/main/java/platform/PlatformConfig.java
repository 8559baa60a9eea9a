package platform;

import options.Assertions;

/**
 * Transport config of the platform build, under which HTTP responses that announce QUIC
 * (alt-svc) start a QUIC probe.
 */
public class PlatformConfig extends Assertions {
}
