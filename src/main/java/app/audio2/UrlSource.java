/*
 * Supplies audio from a URL or path to two playback modes: a MediaPlayer gets the URL string
 * directly, while low-latency preparation turns it into a local file path and loads it once per
 * distinct source. prepareLowLatency shares SoundPoolPlayer's static urlToPlayers and
 * soundIdToPlayer maps with other players and holds the urlToPlayers lock for the whole
 * lookup-or-load. Later players with an equal source reuse the first player's soundId, and
 * equality here means the same url and isLocal.
 */
package app.audio2;

import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import xyz.luan.audioplayers.Logger;
import xyz.luan.audioplayers.player.SoundPoolPlayer;

import view.Logger2;
import app.util2.Assertions;

public final class UrlSource implements AudioSource {

    public final String url;
    public final boolean isLocal;

    public UrlSource(String url, boolean isLocal) {
        this.url = url;
        this.isLocal = isLocal;
    }

    @Override
    public void prepareLowLatency(SoundPoolPlayer audioplayer) {
        SoundPoolPlayer other;
        Logger logger;
        String str;
        // A player already holding a soundId from an earlier source is released before it gets a
        // new one.
        if (audioplayer.soundId != null) {
            audioplayer.release();
        }
        Map access = SoundPoolPlayer.urlToPlayers;

        Assertions.checkNotNullExpression(access, "urlToPlayers");
        // The load runs inside this lock, so a second player for an equal source waits for the
        // first to get its soundId and then takes the reuse branch instead of loading again.
        synchronized(access) {
            // Keyed by this source, so the same url with a different isLocal gets its own list.
            List<SoundPoolPlayer> list = (List<SoundPoolPlayer>)access.get(this);
            if (list == null) {
                list = new ArrayList<>();
                access.put(this, list);
            }
            List<SoundPoolPlayer> plist = list;
            other = kotlin.collections.CollectionsKt.firstOrNull(list);
            // Reuse copies the first player's prepared flag and soundId; nothing is fetched or
            // loaded.
            if (other != null) {
                boolean b = other.wrappedPlayer.prepared;
                audioplayer.wrappedPlayer.prepared = b;
                audioplayer.soundId = other.soundId;

                logger = Logger.INSTANCE;

                str = "Reusing soundId " + audioplayer.soundId + " for " + this + " is prepared=" + b + ' ' + audioplayer;
            }else {
                long currentTimeMillis = System.currentTimeMillis();
                audioplayer.wrappedPlayer.prepared = false;

                logger = Logger.INSTANCE;

                logger.info(Assertions.stringPlus("Fetching actual URL for ", this));
                String resolveUrl = this.resolveUrl();

                logger.info(Assertions.stringPlus("Now loading ", resolveUrl));
                audioplayer.soundId = SoundPoolPlayer.soundPool.load(resolveUrl, 1);

                Map<Integer, SoundPoolPlayer> soundIdToPlayer = SoundPoolPlayer.soundIdToPlayer;

                Assertions.checkNotNullExpression(soundIdToPlayer, "soundIdToPlayer");
                // The new soundId is mapped back to this player in the shared map.
                soundIdToPlayer.put(audioplayer.soundId, audioplayer);

                str = "time to call load() for " + this + ": " + (System.currentTimeMillis() - currentTimeMillis) + " player=" + audioplayer;
            }
            logger.info(str);
            // Every player is appended, reusing or loading, so the one that loaded the sound sits
            // first in the list it created.
            plist.add(audioplayer);
        }

    }
    public final String resolveUrl() {
        try {
            if (this.isLocal) {
                return StringsKt.removePrefix(this.url, "file://");
            }

            URL url = URI.create(this.url).toURL();

            Assertions.checkNotNullExpression(url, "create(url).toURL()");

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            InputStream inputStream = url.openStream();

            try {
                byte[] buffer = new byte[4096];
                while(true) {
                    int read = inputStream.read(buffer);
                    Integer n;
                    // read returns -1 at end of stream; a 0 also ends the loop.
                    if (read <= 0) {
                        n = null;
                    } else {
                        n = read;
                    }
                    if (n == null) {
                        break;
                    }
                    int intValue = n.intValue();
                    byteArrayOutputStream.write(buffer, 0, intValue);
                }
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    Logger2.closeWithSuppressed(inputStream, th2);
                }
            }
            Logger2.closeWithSuppressed(inputStream, null);

            byte[] byteArray = byteArrayOutputStream.toByteArray();

            Assertions.checkNotNullExpression(byteArray, "outputStream.toByteArray()");

            File file = File.createTempFile("sound", "");

            FileOutputStream fileOutputStream = new FileOutputStream(file);

            try {
                fileOutputStream.write(byteArray);
                // Deletion is only scheduled for JVM exit, so the file stays for the pool to read.
                file.deleteOnExit();
            } catch (Throwable th3) {
                try {
                    throw th3;
                } finally {
                    Logger2.closeWithSuppressed(fileOutputStream, th3);
                }
            }
            Logger2.closeWithSuppressed(fileOutputStream, null);
            return file.getAbsolutePath();
        } catch (Throwable undeclared) {
            // Checked IO and URI errors leave through sneakyThrow, so callers see the original
            // exception type.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void setSource(MediaPlayer mediaPlayer) {
        try {
            Assertions.checkNotNullParameter(mediaPlayer, "mediaPlayer");
            // The raw url goes straight to MediaPlayer, without resolveUrl, and MediaPlayer
            // accepts both file paths and network URLs itself.
            mediaPlayer.setDataSource(this.url);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UrlSource)) {
            return false;
        }
        UrlSource other = (UrlSource) object;
        if (!Assertions.equalsSafe(this.url, other.url)) {
            return false;
        }
        return this.isLocal == other.isLocal;
    }

    @Override
    public int hashCode() {
        // Example: two sources with url "a" that differ only in isLocal hash to "a".hashCode()*31
        // and that value plus 1.
        return (this.url.hashCode() * 31) + (this.isLocal ? 1 : 0);
    }

    @Override
    public String toString() {
        return "UrlSource(url=" + this.url + ", isLocal=" + this.isLocal + ')';
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
