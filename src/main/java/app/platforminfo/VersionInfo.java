package app.platforminfo;

/**
 * Version values of the platform info service (VersionInfoImpl).
 */
public interface VersionInfo {
}
