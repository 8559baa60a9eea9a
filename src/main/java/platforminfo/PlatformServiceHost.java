package platforminfo;

/**
 * The platform-info KV host (draderex.ServiceRegistry): the KV service and its bound observers.
 */
public interface PlatformServiceHost {
}
