package diag.logconfig;

import android.content.Context;
import android.os.HandlerThread;

import app.connection.ConnectionManager;

import com.tencent.highway.config.HwNetSegConf;
import com.tencent.highway.transaction.TransactionManager;

import transport.HighwayChannel;

import upload.config.UploadConfigManager;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The upload engine (AppEnv.holder): its transactions, its request channel and its connections,
 * for the upload type configKey. Also the application context the diagnosis SDK reads.
 */
public class ConnManager {
    /** 2 while uploads are suspended in the background (set after repeated connection errors). */
    public static volatile int suspendState;
    /** The upload type whose server configuration the engine uses. */
    public static final String UPLOAD_TYPE = "video";

    public Context appContext;
    public final String configKey;
    public final TransactionManager transactionManager;
    public final HighwayChannel channel;
    public final ConnectionManager connectionManager;
    /**
     * Traffic counters split by network type and direction. They are atomic so several threads can
     * add to them.
     */
    public final AtomicLong wifiSendBytes = new AtomicLong();
    public final AtomicLong mobileSendBytes = new AtomicLong();
    public final AtomicLong wifiRecvBytes = new AtomicLong();
    public final AtomicLong mobileRecvBytes = new AtomicLong();

    public ConnManager(Context context) {
        // Keeps the given context when getApplicationContext returns null.
        this.appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.configKey = UPLOAD_TYPE;
        this.transactionManager = new TransactionManager(this);
        // A dedicated thread for transaction timeouts. It is started here, and this class never
        // stops it.
        HandlerThread thread = new HandlerThread("Highway-Timeout");
        thread.start();
        // Inner-class handler bound to this engine's transaction manager and running on the
        // timeout thread.
        this.transactionManager.timeoutHandler = this.transactionManager.new TimeoutHandler(thread.getLooper());
        // The channel gets this engine before the constructor finishes, so connectionManager is
        // still null during its construction.
        this.channel = new HighwayChannel(this);
        this.connectionManager = new ConnectionManager(this);
    }

    public static boolean isBackgroundSuspended() {
        // Only the value 2 means suspended. Any other value, including the initial 0, does not.
        return suspendState == 2;
    }

    /** Keeps transactions alive whatever their progress; never while uploads run normally. */
    public static boolean shouldKeepAlive() {
        return isBackgroundSuspended();
    }

    /** Segments and connections for the current network. */
    public HwNetSegConf getOptions() {
        // Looked up on every call instead of being cached here.
        return UploadConfigManager.getInstance(appContext, configKey).buildSegConf(appContext);
    }
}
