package sharelog;

import share.ShareLogger;

/**
 * The app's share logger: while set, the share SDK's lines go to the app log (view.Logger2).
 */
public class ShareLoggerImpl implements ShareLogger {
}
