package report;

import config.ConfigCenter;
import diag.logconfig.ConnManager;
import service.ServiceRegistry;
import upload.config.UploadConfigManager;

/**
 * Starts the access scheduling (its ACC addresses serve the uploads) and the upload configuration
 * (server addresses) early, so the first upload need not wait.
 */
public class StartupTask implements Runnable {
    @Override
    public void run() {
        // The returned manager is discarded; the call is there only to create it early.
        UploadConfigManager.getInstance(ConfigCenter.context, ConnManager.UPLOAD_TYPE);
        ServiceRegistry.init(ConfigCenter.context);
    }
}
