/*
 * Decides where the splash screen goes once the invite-code query returns. A non-null response
 * first stores the user's has_invited flag. Only a response saying the user was invited sets the
 * channel id, opens the main activity and closes the splash. A not-invited response, a null
 * response and a failure all call launchPortraitActivity instead.
 */
package app.invite;

import android.content.Intent;
import android.util.Log;

import briviro.SVChannelIdHelper;

import com.squareup.wire.Message;
import com.tencent.storyverse.activity.SVMainActivity;
import com.tencent.storyverse.activity.SVSplashActivity;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeReq;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeRsp;

import pbapi.ProtoObserver;
import kvstore.KvStore;
public final class InviteCodeCallback implements ProtoObserver {
    public final SVSplashActivity activity;
    /**
     * The user whose invite flag is stored and whose channel id is set.
     */
    public final long userId;

    public InviteCodeCallback(SVSplashActivity activity, long j) {
        this.activity = activity;
        this.userId = j;
    }

    @Override // rpc.ProtoObserver
    public void onSuccess(int i, Message message, Message message2) {
        long j;
        final GetMyInviteCodeReq getMyInviteCodeReq = (GetMyInviteCodeReq) message;
        final GetMyInviteCodeRsp getMyInviteCodeRsp = (GetMyInviteCodeRsp) message2;
        Log.d("SVSplashActivity", "GetMyInviteCodeReq onSuccess---------:" + getMyInviteCodeRsp);
        if (getMyInviteCodeRsp != null) {
            Log.d("SVSplashActivity", "GetMyInviteCodeReq onSuccess:" + getMyInviteCodeRsp.has_invited);
            j = this.userId;
            // The key carries the user id, so each account keeps its own has_invited value.
            String key = "key_user_has_invited_" + j;
            boolean hasInvited = getMyInviteCodeRsp.has_invited;
            KvStore.componentKv.putBoolean(key, hasInvited, false);
            if (!getMyInviteCodeRsp.has_invited) {
                SVSplashActivity.launchPortraitActivity(this.activity);
                return;
            }
            // The invitation's channel id is stored as text against this user before the main
            // screen opens.
            SVChannelIdHelper.setChannelId(String.valueOf(getMyInviteCodeRsp.invitation.channel_id), j);
            SVSplashActivity sVSplashActivity = this.activity;
            // setFlags replaces any flags already on the intent, and the splash activity finishes
            // right after the start.
            sVSplashActivity.startActivity(new Intent(sVSplashActivity, (Class<?>) SVMainActivity.class).setFlags(67108864));
            this.activity.finish();
            return;
        }
        SVSplashActivity.launchPortraitActivity(this.activity);
    }

    @Override // rpc.ProtoObserver
    public void onFailure(int i, int i2, Message message, Message message2, Throwable th) {
        GetMyInviteCodeReq getMyInviteCodeReq = (GetMyInviteCodeReq) message;
        GetMyInviteCodeRsp getMyInviteCodeRsp = (GetMyInviteCodeRsp) message2;
        // Every failure, whatever its error code, ends on the same portrait screen as a user who
        // is not invited.
        Log.e("SVSplashActivity", "GetMyInviteCodeReq onFailure errorCode:" + i2 + ", msg: " + (th == null ? null : th.getMessage()));
        SVSplashActivity.launchPortraitActivity(this.activity);
    }
}
