// Stand-in for the codec library's (TMediaCodec) log settings, as the app's player SDK set-up sets them.
package codeclog;

import superplayer.CodecLogAdapter;

/** The codec library's log settings: the level and the logger. */
public final class CodecLog {
    public static int logLevel;
    public static CodecLogAdapter logger;
}
