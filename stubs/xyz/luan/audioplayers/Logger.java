// Stand-in for the audioplayers Flutter plug-in's xyz.luan.audioplayers.Logger.
package xyz.luan.audioplayers;

import android.util.Log;

public final class Logger {
    public static final Logger INSTANCE = new Logger();

    public void info(String message) {
        Log.i("AudioPlayers", message);
    }
}
