package diag.logconfig;

import android.content.Context;

/**
 * The upload channel's connection manager, as far as AppEnv uses it: the application context.
 */
public class ConnManager {
    public Context appContext;
}
