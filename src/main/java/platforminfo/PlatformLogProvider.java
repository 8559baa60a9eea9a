package platforminfo;

/**
 * Where the platform-info and DT code log remotely (draderex.VBLogServiceWrapper holds the log
 * service).
 */
public interface PlatformLogProvider {
}
