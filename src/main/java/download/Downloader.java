package download;

/** An APK downloader of the upgrade SDK. */
public interface Downloader {
}
