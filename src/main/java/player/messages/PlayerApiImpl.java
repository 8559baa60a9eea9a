/*
 * Serves the PlayerApi calls for a Flutter plugin. It keeps one PlayerInstance per surface texture
 * and forwards each call to that instance's media player, audio focus manager or offline
 * downloader. onAttachedToEngine must run first: it stores the PluginContext that createPlayer
 * needs and registers this object for incoming calls. createPlayer files each new instance in
 * sessions under its texture id. Later calls use that id to find the instance until dispose or
 * disposeAll removes it. Replies are wrapped in message objects and are mostly a status of 0 or
 * ResultCodes.defaultCode.
 */
package player.messages;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import audio.AudioFocusManager;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.core.downloadproxy.apiinner.TPListenerManager;

import app.download.DownloadListenerAdapter;
import app.videoinfo.VideoInfo;
import app.vinfo2.EventListeners;

import core.PlayOptions;

import app.download.OfflineDownloader;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;

import logging.Logger;

import result.ResultCodes;

import superplayer.ProxyDefaults;

/**
 * Most methods dereference the result of sessions.get directly. LongSparseArray.get returns null
 * for an unknown id, so the id must name a live session or the call throws NullPointerException;
 * only play checks for null.
 */
public class PlayerApiImpl implements FlutterPlugin, Messages2.PlayerApi {
    /**
     * Set by onAttachedToEngine and cleared by onDetachedFromEngine. createPlayer and
     * requestAudioFocus read it, so both need the plugin to be attached.
     */
    public PluginContext pluginContext;

    //map for players
    public final LongSparseArray<PlayerInstance> sessions = new LongSparseArray<>();

    //wrap data
    public static Messages2.IntValueMessage wrapValue(long value) {
        // Boxes a status or count into the reply type; int arguments such as taskId are widened to
        // long.
        final Messages2.IntValueMessage wrapped = new Messages2.IntValueMessage();
        wrapped.value = value;

        return wrapped;
    }
    
    @Override
    public void setVolume(Messages2.RatioMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        float volume = arg.value.floatValue();
        AudioFocusManager audioFocusManager = instance.audioFocusManager;
        double requested = volume;
        // clamp to the 0..1 range
        if (requested > 1.0) {
            volume = 1.0F;
        } else if (requested < 0.0) {
            volume = 0.0F;
        }
        // Maps the fraction onto the steps of stream 3 (AudioManager.STREAM_MUSIC) and truncates.
        // With a maximum of 15, a request of 0.5 gives (int) 7.5 = 7, and a request of 1.7 is
        // clamped to 1.0 and gives 15.
        int index = (int) (volume * audioFocusManager.audioManager.getStreamMaxVolume(3));
        // volumeFlags is set by setVolumeUiVisible, so that call must come first to affect this
        // one.
        audioFocusManager.audioManager.setStreamVolume(3, index, audioFocusManager.volumeFlags);
    }

    @Override
    public void setVolumeUiVisible(Messages2.FlagMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // The value 1 is AudioManager.FLAG_SHOW_UI. true therefore makes later setVolume calls
        // show the system volume panel, and false passes no flags.
        int uiVisible = arg.value.booleanValue() ? 1 : 0;
        instance.audioFocusManager.volumeFlags = uiVisible;
    }

    @NonNull
    @Override
    public Messages2.IntValueMessage setDataSource(Messages2.DataSourceMessage arg) {
        // Starts an offline download of the source through the instance's downloader; it does not
        // load the source into the player. The reply is the new task number, or 0 when the
        // downloader has no proxy, in which case only an error is logged.
        PlayerInstance instance = sessions.get(arg.textureId);
        String url = arg.value;
        VideoInfo videoInfo = new VideoInfo(1, 1, ProxyDefaults.platform, url);
        OfflineDownloader downloader = instance.downloader;
        ITPDownloadProxy proxy = downloader.downloadProxy;
        int taskId = 0;
        Integer zero = 0;
        if (proxy != null) {
            videoInfo.definition = "shd";
            TPDownloadParamData data = new TPDownloadParamData();
            data.setSavePath(null);
            String p2pKey = ProxyDefaults.p2pKey;
            // Peer-to-peer is flagged only when a non-empty p2pKey is configured; otherwise the
            // parameter keeps its default.
            if (p2pKey != null && !p2pKey.isEmpty()) {
                data.setFp2p(1);
            }
            HashMap<String, Object> extInfo = new HashMap<>();
            extInfo.put("dl_param_quic_enable_mode", zero);
            extInfo.put("dl_param_enable_teg_pcdn", Boolean.FALSE);
            extInfo.put("dl_param_is_enable_quic_plaintext", Boolean.FALSE);
            extInfo.put("dl_param_is_enable_quic_connection_migration", Boolean.TRUE);
            extInfo.put("dl_param_quic_congestion_type", zero);
            data.setExtInfoMap(extInfo);
            // The counter is bumped before the download starts, so each call that reaches a proxy
            // gets a new number.
            taskId = downloader.taskCounter.addAndGet(1);
            if (videoInfo.sourceType == 1) {
                // vid sources are resolved first, then downloaded from the callback
                if (downloader.looper == null) {
                    HandlerThread handlerThread = downloader.handlerThread;
                    // The looper is chosen on the first vid download and cached on the downloader,
                    // then reused by later calls. It is the handler thread's looper when that
                    // thread exists, and the main looper otherwise.
                    downloader.looper = handlerThread != null ? handlerThread.getLooper() : Looper.getMainLooper();
                }
                EventListeners fetcher = new EventListeners(downloader.appContext, downloader.looper);
                // The adapter holds the download parameters and the task number, so the deferred
                // download runs under the same number this method returns.
                fetcher.loader.listener = new DownloadListenerAdapter(downloader, data, taskId);
                fetcher.requestVideoInfo(videoInfo);
            } else {
                // Non-vid sources skip the lookup and start at once with the downloader's own
                // callback.
                downloader.doDownload2(videoInfo, data, downloader.callback, taskId);
            }
        } else {
            Logger.error(OfflineDownloader.TAG,
                    "error, mTPDownloadProxy = " + downloader.downloadProxy + ", videoInfo = " + videoInfo + ", return");
        }
        return wrapValue(taskId);
    }

    @NonNull
    @Override
    public Messages2.IntValueMessage stop(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        instance.mediaPlayer.stop();
        // Answers 0 whatever the player's state was.
        return wrapValue(0);
    }

    @Override
    public void stopDownloadTask(Messages2.PropertyMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        int dlTask = arg.value.intValue();
        OfflineDownloader downloader = instance.downloader;
        // remove both looks up and forgets the mapping, so a repeated call for the same number
        // finds nothing and does nothing. When a mapping exists, the listener is dropped even if
        // the proxy is missing.
        Integer taskId = downloader.taskIdMap.remove(Integer.valueOf(dlTask));
        if (taskId != null) {
            TPListenerManager.getInstance().removeOfflineDownloadListener(taskId);
            ITPDownloadProxy proxy = downloader.downloadProxy;
            if (proxy != null) {
                proxy.stopOfflineDownload(taskId);
            }
        }
    }

    @NonNull
    @Override
    public Messages2.DoubleValueMessage getVolume(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // The reading comes straight from AudioFocusManager.getVolume and is not converted here.
        double volume = instance.audioFocusManager.getVolume();
        
        final Messages2.DoubleValueMessage wrapped = new Messages2.DoubleValueMessage();
        wrapped.value = volume;

        return wrapped;

    }

    @Override
    public void releaseAudioFocus2(Messages2.PlayerIdMessage arg) {
        // Gives focus back the same way requestAudioFocus took it. On API 26 and later it uses the
        // stored AudioFocusRequest, which exists only after a requestAudioFocus call; on older
        // versions it uses the change listener. If neither is set, the method only logs.
        PlayerInstance instance = sessions.get(arg.textureId);
        AudioFocusManager audioFocusManager = instance.audioFocusManager;
        Log.d("AudioFocusManager", "releaseAudioFocus()");
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest focusRequest = audioFocusManager.focusRequest;
            if (focusRequest != null) {
                audioFocusManager.audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            AudioManager.OnAudioFocusChangeListener listener = audioFocusManager.focusChangeListener;
            if (listener != null) {
                audioFocusManager.audioManager.abandonAudioFocus(listener);
            }
        }
    }

    @NonNull
    @Override
    public Messages2.PlayerIdMessage createPlayer() {
        // Needs pluginContext, so the plugin must be attached. The texture entry's id becomes the
        // player's identity: it is appended to the event channel name, keys sessions and is
        // returned as textureId. For id 3, the channel name ends in CoreEvents3.
        TextureRegistry.SurfaceTextureEntry surfaceTextureEntry = pluginContext.textureRegistry.createSurfaceTexture();
        EventChannel eventChannel =
                new EventChannel(
                        pluginContext.messenger, "flutter.io/FSPPlayer/CoreEvents" + surfaceTextureEntry.id());
        PlayerInstance player =
                new PlayerInstance(
                        pluginContext.context,
                        eventChannel,
                        surfaceTextureEntry);
        // The entry is stored only after the instance is built, so a constructor that throws
        // leaves no entry behind.
        sessions.put(surfaceTextureEntry.id(), player);

        final Messages2.PlayerIdMessage result = new Messages2.PlayerIdMessage();
        result.textureId = surfaceTextureEntry.id();
        return result;
    }

    @Override
    public void dispose(Messages2.PlayerIdMessage arg) {
        PlayerInstance player = sessions.get(arg.textureId);
        // The player is disposed before its entry is removed. A second dispose of the same id
        // finds null and throws at this call.
        player.dispose();
        sessions.remove(arg.textureId);
    }

    @Nullable
    @Override
    public Messages2.IntValueMessage getCurrentPosition(Messages2.PlayerIdMessage arg) {
        PlayerInstance player = sessions.get(arg.textureId);
        final Messages2.IntValueMessage wrapped = new Messages2.IntValueMessage();
        // The getters read the media player afresh on each call; nothing is cached.
        wrapped.value = player.mediaPlayer.getCurrentPositionMs();

        return wrapped;

    }

    @Nullable
    @Override
    public Messages2.IntValueMessage getPlayerState(Messages2.PlayerIdMessage arg) {
        PlayerInstance player = sessions.get(arg.textureId);
        final Messages2.IntValueMessage wrapped = new Messages2.IntValueMessage();
        wrapped.value = (long) player.mediaPlayer.getState();

        return wrapped;

    }

    @Nullable
    @Override
    public Messages2.IntValueMessage getDuration(Messages2.PlayerIdMessage arg) {
        PlayerInstance player = sessions.get(arg.textureId);
        final Messages2.IntValueMessage wrapped = new Messages2.IntValueMessage();
        wrapped.value = player.mediaPlayer.getDurationMs();

        return wrapped;

    }

    @Nullable
    @Override
    public Messages2.IntValueMessage getBufferedPosition(Messages2.PlayerIdMessage arg) {
        PlayerInstance player = sessions.get(arg.textureId);
        final Messages2.IntValueMessage wrapped = new Messages2.IntValueMessage();
        // Derives a position from the buffered percentage using integer arithmetic. A 200000 ms
        // duration at 25% gives 200000 * 25 / 100 = 50000, and 999 ms at 33% gives 329 because the
        // division truncates. A percentage of 0 returns 0 without reading the duration.
        wrapped.value = player.mediaPlayer.getBufferPercent()!=0 ? player.mediaPlayer.getDurationMs() *  player.mediaPlayer.getBufferPercent() / 100 : 0;

        return wrapped;

    }

    @Nullable
    @Override
    public Messages2.IntValueMessage getVideoHeight(Messages2.PlayerIdMessage arg) {
        PlayerInstance player = sessions.get(arg.textureId);
        final Messages2.IntValueMessage wrapped = new Messages2.IntValueMessage();
        wrapped.value = (long) player.mediaPlayer.getVideoHeight();

        return wrapped;

    }

    @Nullable
    @Override
    public Messages2.IntValueMessage getVideoWidth(Messages2.PlayerIdMessage arg) {
        PlayerInstance player = sessions.get(arg.textureId);
        final Messages2.IntValueMessage wrapped = new Messages2.IntValueMessage();
        wrapped.value = (long) player.mediaPlayer.getVideoWidth();

        return wrapped;

    }

    public void disposeAll() {
        // Disposes every session while iterating by index, and clears the array only after the
        // loop. Removing entries inside the loop would shift later entries down and skip some of
        // them.
        for (int i = 0; i < sessions.size(); i++) {
            PlayerInstance player = sessions.valueAt(i);
            player.dispose();
        }

        sessions.clear();
    }

    @NonNull
    @Override
    public Messages2.IntValueMessage pause(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // pause only from player state 5, reporting state 6
        if (instance.mediaPlayer.getState() == 5) {
            instance.setState(6);
            instance.mediaPlayer.pause();
        }
        // Answers 0 whether or not the state allowed a pause.
        return wrapValue(0);
    }

    @NonNull
    @Override
    public Messages2.IntValueMessage play(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // Here an unknown id is tolerated, and the call still answers 0, as it does when the state
        // does not allow starting.
        if (instance != null) {
            int state = instance.mediaPlayer.getState();
            // start only from player states 4, 6, 7 and 8, reporting state 5
            if (state == 4 || state == 6
                    || state == 8 || state == 7) {

                instance.mediaPlayer.start();
                instance.setState(5);

            }
        }
        return wrapValue(0);
    }

    @NonNull
    @Override
    public Messages2.IntValueMessage getPlaybackInfo(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // Answers ResultCodes.defaultCode for any player; the looked-up instance plays no part in
        // the reply.
        return wrapValue(ResultCodes.defaultCode);
    }

    @Override
    public void removeCache(Messages2.DataSourceMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // The message value is used as the storage cache key. Without a proxy the call does
        // nothing.
        String key = arg.value;
        ITPDownloadProxy proxy = instance.downloader.downloadProxy;
        if (proxy != null) {
            proxy.removeStorageCache(key);
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The two option objects are empty anonymous implementations, and PluginContext keeps
        // neither of them. The messenger is then passed with this object to setUpPlayerApi so
        // incoming calls reach these methods.
        pluginContext =
                new PluginContext(
                        binding.getApplicationContext(),
                        binding.getBinaryMessenger(),
                        new HostOptions() {},
                        new ChannelOptions() {},
                        binding.getTextureRegistry());
        android.support.v4.media.PlayerChannelHelpers.setUpPlayerApi(binding.getBinaryMessenger(), this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // The pluginContext guard makes a detach without a prior attach do nothing. On detach, the
        // registration helper gets null in place of this, and pluginContext is cleared; after
        // that, createPlayer and requestAudioFocus would throw NullPointerException.
        if (pluginContext != null) {
            android.support.v4.media.PlayerChannelHelpers.setUpPlayerApi(binding.getBinaryMessenger(), null);
            pluginContext = null;
        }
    }

    /**
     * Bundles what the plugin gets from the engine binding. hostOptions and channelOptions are
     * accepted by the constructor but not stored.
     */
    public static final class PluginContext {
        public final Context context;
        public final BinaryMessenger messenger;
        public final TextureRegistry textureRegistry;

        public PluginContext(
                Context context,
                BinaryMessenger messenger,
                HostOptions hostOptions,
                ChannelOptions channelOptions,
                TextureRegistry textureRegistry) {
            this.context = context;
            this.messenger = messenger;
            this.textureRegistry = textureRegistry;
        }
    }

    /**
     * Marker interfaces with no members; onAttachedToEngine passes empty instances of both.
     */
    public interface HostOptions {}

    public interface ChannelOptions {}

    /**
     * Requests AUDIOFOCUS_GAIN (1) and only logs the result, where 1 means granted; the caller
     * gets no reply. On API 26 and later the attributes are usage 14 (USAGE_GAME) and content type
     * 2 (CONTENT_TYPE_MUSIC), and delayed gain is accepted. Older versions request focus for
     * stream 3, STREAM_MUSIC.
     */
    public void requestAudioFocus(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        Context context = pluginContext.context;
        AudioFocusManager audioFocusManager = instance.audioFocusManager;
        Log.d("AudioFocusManager", "requestFocus()");
        int requestResult;
        if (Build.VERSION.SDK_INT >= 26) {
            // the focus request is built once and reused
            if (audioFocusManager.focusRequest == null) {
                if (audioFocusManager.audioAttributes == null) {
                    audioFocusManager.audioAttributes =
                            new AudioAttributes.Builder().setUsage(14).setContentType(2).build();
                }
                // The builder captures focusChangeListener at build time, so a later change to
                // that field does not reach this cached request.
                audioFocusManager.focusRequest = new AudioFocusRequest.Builder(1)
                        .setAudioAttributes(audioFocusManager.audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusManager.focusChangeListener)
                        .build();
            }
            requestResult = audioFocusManager.audioManager.requestAudioFocus(audioFocusManager.focusRequest);
        } else {
            requestResult = audioFocusManager.audioManager.requestAudioFocus(audioFocusManager.focusChangeListener, 3, 1);
        }
        Log.d("AudioFocusManager", "requestFocus: " + requestResult);
    }

    public Messages2.IntValueMessage prepareSurface(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // Resets the player, then wraps the texture entry's SurfaceTexture in a new Surface, keeps
        // it on the instance and attaches it to the player, so the player draws into the texture
        // registered for this id.
        instance.mediaPlayer.reset();
        instance.surface = new Surface(instance.surfaceTextureEntry.surfaceTexture());
        if (instance.mediaPlayer != null) {
            instance.mediaPlayer.setSurface(instance.surface);
        }
        return wrapValue(0);
    }

    public Messages2.IntValueMessage seekTo(Messages2.PropertyMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // The Long position is narrowed with intValue, so it must fit in an int; 5000 stays 5000.
        instance.mediaPlayer.seekTo(arg.value.intValue());
        return wrapValue(0);
    }

    public Messages2.IntValueMessage seekToMode(Messages2.PlayerCreateMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // Both fields are unboxed, so a message without positionMs or mode throws
        // NullPointerException.
        instance.mediaPlayer.seekTo(arg.positionMs.intValue(), arg.mode.intValue());
        return wrapValue(0);
    }

    public Messages2.IntValueMessage prepareSource(Messages2.DataSourceMessage arg) {
        // Resets the player, reports state 3, then opens the source with definition shd and both
        // PlayOptions switches on. The reply is ResultCodes.defaultCode and is prepared before
        // open is called, so it does not reflect whether open succeeded.
        PlayerInstance instance = sessions.get(arg.textureId);
        Messages2.IntValueMessage res = wrapValue(ResultCodes.defaultCode);
        String source = arg.value;
        // isVid is unboxed here, so the message must carry it.
        boolean isVid = arg.isVid;
        if (instance.mediaPlayer != null) {
            instance.mediaPlayer.reset();
        }
        instance.setState(3);
        VideoInfo videoInfo;
        // a vid source and a plain url are described differently
        if (isVid) {
            // The vid form is built exactly as setDataSource builds its VideoInfo.
            videoInfo = new VideoInfo(1, 1, ProxyDefaults.platform, source);
        } else {
            videoInfo = new VideoInfo(2);
            videoInfo.setUrl(source);
            videoInfo.urlType = 101;
            videoInfo.urlExtra = null;
        }
        videoInfo.definition = "shd";
        PlayOptions options = PlayOptions.create();
        options.enabled = true;
        options.secondaryEnabled = true;
        instance.mediaPlayer.configure(10, 10, 3, 3);
        instance.mediaPlayer.open(instance.context, videoInfo, 0L, options);
        return res;
    }

    public Messages2.IntValueMessage setLoopback(Messages2.FlagMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        instance.mediaPlayer.setLoopback(arg.value.booleanValue());
        return wrapValue(0);
    }

    public Messages2.IntValueMessage setLoopbackRange(Messages2.TrackMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // All three TrackMessage fields are unboxed, so each must be set; the two positions are
        // narrowed to int.
        instance.mediaPlayer.setLoopback(arg.isLoopback.booleanValue(), arg.startPositionMs.intValue(), arg.endPositionMs.intValue());
        return wrapValue(0);
    }

    public void setOutputMute(Messages2.FlagMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        instance.mediaPlayer.setOutputMute(arg.value);
    }

    public void setPlaybackSpeed(Messages2.RatioMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // The Double is narrowed to float: 1.5 stays exactly 1.5, while 1.2 becomes the nearest
        // float value.
        instance.mediaPlayer.setPlaySpeedRatio(arg.value.floatValue());
    }

    public Messages2.IntValueMessage getTrackInfo(Messages2.OptionalParamMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // Answers ResultCodes.defaultCode without reading the message fields.
        Messages2.IntValueMessage res = wrapValue(ResultCodes.defaultCode);
        return res;
    }

    public Messages2.IntValueMessage getDeviceInfo(Messages2.VideoInfoBuilderMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        // Answers ResultCodes.defaultCode without reading the width, height, file id or parameter
        // list.
        Messages2.IntValueMessage res = wrapValue(ResultCodes.defaultCode);
        return res;
    }

    // Unlike stop, this goes straight to the instance's player.
    public void stopAsync(Messages2.PlayerIdMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
        instance.mediaPlayer.stop();
    }

    // The lookup only fails on a missing id; the instance is not used.
    public void setAudioGainRatio(Messages2.RatioMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
    }

    public void setAudioNormalizeVolumeParams(Messages2.DataSourceMessage arg) {
        PlayerInstance instance = sessions.get(arg.textureId);
    }

}
