/*
 * Single entry point through which a ShareData request is handed to ShareHandler.
 */
package shareservice;

public interface ShareCallback {
    void share(ShareData shareData);
}
