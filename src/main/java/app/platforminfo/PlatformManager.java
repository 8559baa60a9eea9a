/*
 * Holds one VersionInfo and one PlatformInfoSource; the nested holder creates the shared instance
 * when that holder class is first loaded.
 */
package app.platforminfo;

public class PlatformManager {
    public VersionInfo versionInfo = new VersionInfoImpl();
    public PlatformInfoSource platformInfo = new PlatformInfoImpl();

    public static class PlatformManagerHolder {
        public static PlatformManager instance = new PlatformManager();
    }
}
