/*
 * Posted task whose kind picks an action on target. Kinds 0 and 1 answer a method-channel result
 * with notImplemented, read either from a ResultHolder or from the result itself. Kind 5 queues an
 * onAudioFocusPlay event for a player. Kind 6 routes the splash activity by login and invite
 * state. Any other kind delivers the splash fragment's bitmap fallback.
 */
package app.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import cache.AppCacheHolder;
import app.invite.InviteCodeCallback;

import app.login.wrapper.LoginWrapperProxy;

import app.splash.SplashBitmapCallback;

import kvstore.KvStore;
import app.util2.Assertions;

import com.tencent.qqlive.modules.vb.pb.impl.PbRequestSender;
import com.tencent.storyverse.activity.SVMainActivity;
import com.tencent.storyverse.activity.SVPortraitActivity;
import com.tencent.storyverse.activity.SVSplashActivity;
import com.tencent.trouter.SerializableMap;
import com.tencent.trouter.container.splash.SplashFragment;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeReq;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Objects;

import player.events.EventQueue;

import player.messages.PlayerInstance;

// Posted task; kind selects the action run on target.
public final class SplashTask2 implements Runnable {
    /**
     * The kind must match the runtime type of target, or the cast in run throws
     * ClassCastException. Kinds 2 to 4 fall through to the SplashFragment default.
     */
    public final int kind;
    public final Object target;

    public SplashTask2(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // This reads the holder's result without clearing it, unlike ResultHolder.success
                // and error.
                MethodChannel.Result result = ((ResultHolder) target).result;
                if (result != null) {
                    result.notImplemented();
                }
                break;
            }
            case 1: {
                MethodChannel.Result result = (MethodChannel.Result) target;
                if (result != null) {
                    result.notImplemented();
                }
                break;
            }
            case 5: {
                PlayerInstance player = (PlayerInstance) target;
                Objects.requireNonNull(player);
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "onAudioFocusPlay");
                EventQueue eventSink = player.eventSink;
                // The event is added only while the queue is not done, but flush runs either way.
                if (!eventSink.done) {
                    eventSink.events.add(map);
                }
                eventSink.flush();
                break;
            }
            case 6: {
                SVSplashActivity activity = (SVSplashActivity) target;
                LoginWrapperProxy login = LoginWrapperProxy.INSTANCE;
                boolean isLogin = login.isLogin();
                Uri data = activity.getIntent().getData();
                // A user who is not logged in is sent to a portrait Flutter container on the login
                // page route, and the splash activity finishes.
                if (!isLogin) {
                    RenderMode renderMode = RenderMode.surface;
                    TransparencyMode transparencyMode = TransparencyMode.opaque;
                    Intent intent = new Intent(activity, SVPortraitActivity.class).putExtra("hasPlatformView", false)
                            .putExtra("withNewEngine", false).putExtra("url", "SVFlutter_login_ui_page")
                            .putExtra("renderMode", renderMode.name()).putExtra("params", new SerializableMap(null))
                            .putExtra("transparencyMode", transparencyMode.name()).putExtra("userEngineId", "");
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    long videoUserId = login.getLoginAccountInfo().getVideoUserId();
                    // The invite flag is cached per user, with the video user id appended to a
                    // fixed key prefix.
                    String key = Assertions.stringPlus("key_user_has_invited_", videoUserId);
                    boolean hasInvited = KvStore.componentKv.mmkv.getBoolean(key, false);
                    Log.d("SVSplashActivity", Assertions.stringPlus("isHasInvitedCache:", Boolean.valueOf(hasInvited)));
                    // With no cached invite flag, an invite-code request is sent and its callback
                    // is stored on the activity. This branch neither starts an activity nor
                    // finishes the splash itself.
                    if (!hasInvited) {
                        PbRequestSender.InstanceHolder.instance.sendWithRawCallback(new GetMyInviteCodeReq(),
                                "trpc.storyverse.sv_invitation_logic.SvInvitationLogic",
                                "/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode", null,
                                activity.inviteCodeCallback = new InviteCodeCallback(activity, videoUserId));
                    } else {
                        Intent intent = new Intent(activity, SVMainActivity.class);
                        // With a cached invite flag, the main activity opens with CLEAR_TOP and
                        // the splash finishes.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                // The launch URL from the intent is handled after whichever routing branch ran,
                // whenever the intent carried data.
                if (data != null) {
                    AppCacheHolder.handleLaunchUrl(data.toString());
                }
                break;
            }
            default: {
                SplashFragment fragment = (SplashFragment) target;
                SplashBitmapCallback callback = fragment.bitmapCallback;
                // A null callback means the bitmap result was already delivered. Clearing the
                // field afterwards ensures this fallback reports at most once.
                if (callback != null) {
                    Bitmap bitmap = fragment.loadSplashBitmap(fragment.splashSource);
                    Log.e("SplashFragment", Assertions.stringPlus("loadSplashBitmap time out: ", bitmap));
                    // The bitmap is loaded synchronously here, and success is reported only when
                    // it is non-null.
                    callback.onResult(bitmap != null, bitmap);
                }
                fragment.bitmapCallback = null;
            }
        }
    }
}
