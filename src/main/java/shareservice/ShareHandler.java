/*
 * Takes share requests from Dart as ShareData, turns them into ShareContent for ShareDispatcher,
 * and reports the outcome back to Dart. share stores the request in shareData, maps shareType 0 to
 * 3 onto a platform scene, and builds image content when shareDataType is 1 or web-link content
 * otherwise. The inner Callback is passed to the dispatcher. Its failure, success and cancel
 * methods send the current shareData on pigeon channels over messenger, so a second share call
 * before a result arrives makes that result carry the newer request.
 */
package shareservice;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.qqlive.modules.vb.share.export.VBShareContentDateType;
import com.tencent.qqlive.modules.vb.share.export.VBShareType;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.Arrays;

import app.share.ShareDispatcher;
import app.share2.ImageShareData;
import app.share2.ShareContent;
import app.share2.WebShareData;
import share.ShareResult;

public class ShareHandler implements ShareCallback {
    /**
     * A single instance serves every share call and reads the enclosing handler's messenger and
     * shareData when it sends.
     */
    public Callback callback = new Callback();

    /** The share managers' callback; its results go to Dart on SVShareServiceFlutterApi. */
    public class Callback implements app.share2.ShareCallback {
        public final ShareHandler outer = ShareHandler.this;

        @Override
        public void onShareFailure(VBShareType type, ShareContent content, ShareResult result) {
            // Code and message are joined with no separator.
            log(result.errCode + "" + result.errMsg);
            // A no-op reply, so whatever Dart answers is ignored.
            MessengerHolder.Reply<Void> reply = unused -> { };
            // Sends [shareData, errCode as Long, errMsg]; ShareDataCodec writes the ShareData
            // element as type 128. A new channel object is created on every call.
            new BasicMessageChannel<>(messenger.messenger, "dev.flutter.pigeon.SVShareServiceFlutterApi.onShareFailure", ShareDataCodec.instance)
                    .send(new ArrayList<Object>(Arrays.asList(shareData, Long.valueOf(result.errCode), result.errMsg)),
                            channelReply -> reply.reply(null));
        }

        @Override
        public void onShareSuccess(VBShareType type, ShareContent shareContent) {
            log("");
            MessengerHolder.Reply<Void> reply = unused -> { };
            // Success and cancel send a one-element list that holds only shareData.
            new BasicMessageChannel<>(messenger.messenger, "dev.flutter.pigeon.SVShareServiceFlutterApi.onShareSuccess", ShareDataCodec.instance)
                    .send(new ArrayList<Object>(Arrays.asList(new ShareData[]{shareData})),
                            channelReply -> reply.reply(null));
        }

        @Override
        public void onShareCancel(VBShareType type, ShareContent shareContent) {
            log("");
            MessengerHolder.Reply<Void> reply = unused -> { };
            new BasicMessageChannel<>(messenger.messenger, "dev.flutter.pigeon.SVShareServiceFlutterApi.onShareCancel", ShareDataCodec.instance)
                    .send(new ArrayList<Object>(Arrays.asList(new ShareData[]{shareData})),
                            channelReply -> reply.reply(null));
        }
    }

    public MessengerHolder messenger;
    /**
     * Set by each share call and read by Callback when it reports.
     */
    public ShareData shareData;

    public ShareHandler(MessengerHolder messenger) {
        this.messenger = messenger;
    }

    private void log(String message) {
        Log.d("[Share-Native]", message);
    }

    /** The reply adapters' log of a result Dart has taken (EventAdapter mode 5, CallbackAdapter mode 6). */
    public static void sendResult(ShareHandler outer, String message) {
        outer.log(message);
    }

    @Override
    public void share(ShareData shareData) {
        // Stored before dispatching so that any callback reports this request.
        this.shareData = shareData;
        // shareType must be non-null, since intValue unboxes it. A value outside 0 to 3 leaves
        // WeChatMoments here, but neither branch below then dispatches anything, so no result
        // reaches Dart.
        VBShareType vhShareType = VBShareType.WeChatMoments;
        switch (shareData.shareType.intValue()) {
            case 0:
                vhShareType = VBShareType.QQFriend;
                break;
            case 1:
                vhShareType = VBShareType.QZone;
                break;
            case 2:
                vhShareType = VBShareType.WeChatFriend;
                break;
            case 3:
                vhShareType = VBShareType.WeChatMoments;
                break;
        }
        int shareType = shareData.shareType.intValue();
        String title = shareData.shareTitle;
        String desc = shareData.shareDesc;
        String imageUrl = shareData.shareImgUrl;
        byte[] imageData = shareData.shareImgData;
        String targetUrl = shareData.shareUrl;

        log("type:"  + shareType + ",title:" + title + ",desc:" + desc + ",imageUrl:" + imageUrl + ",imageData len:" + (imageData == null ? 0 : imageData.length) + ",targetUrl:" + targetUrl);
        Long dataType = shareData.shareDataType;
        // Long equality, so only the value 1 selects an image; null takes the link branch.
        if (dataType != null && dataType.equals(1L)) {
            // image
            ImageShareData data = new ImageShareData();
            // QQ friend and QZone share the image URL; the WeChat scenes need the bytes.
            if (shareType == 0 || shareType == 1 || (imageData != null && imageData.length > 0)) {
                // Reached for QQ friend or QZone even without bytes, or for any type that has
                // bytes. WeChat types with no bytes skip the whole block, and nothing is
                // dispatched.
                switch (shareType) {
                    case 0:
                        // QQ friend takes a single URL, while QZone takes a one-element list.
                        data.url = imageUrl;
                        break;
                    case 1:
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(imageUrl);
                        data.imageUrls = imageUrls;
                        break;
                    case 2:
                        // BitmapFactory returns null for bytes it cannot decode, leaving the
                        // thumbnail null.
                        data.thumbnail = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        break;
                    case 3:
                        data.thumbnail = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        break;
                    default:
                        // Out-of-range types return here even when bytes are present.
                        return;
                }
                ShareContent shareContent = new ShareContent();
                shareContent.contentDateType = VBShareContentDateType.Image;
                shareContent.linkContent = data;
                // The shared callback carries the outcome back.
                ShareDispatcher.ShareDispatcherHolder.instance.share(vhShareType, shareContent, callback, null);
            }
        } else {
            // link
            switch (shareType) {
                // QQ friend and QZone send imageUrl; the WeChat cases below send a thumbnail
                // decoded from the bytes instead, and only when there are bytes.
                case 1: {
                    WebShareData data = new WebShareData();
                    data.title = title;
                    data.description = desc;
                    data.imageUrl = imageUrl;
                    data.url = targetUrl;
                    ShareContent shareContent = ShareContent.ofWeb(data);
                    ShareDispatcher.ShareDispatcherHolder.instance.share(vhShareType,shareContent, callback, null);
                }
                    break;
                case 0: {
                    WebShareData data = new WebShareData();
                    data.title = title;
                    data.description = desc;
                    data.imageUrl = imageUrl;
                    data.url = targetUrl;
                    ShareContent shareContent = ShareContent.ofWeb(data);
                    ShareDispatcher.ShareDispatcherHolder.instance.share(vhShareType,shareContent, callback, null);
                }
                    break;
                case 3: {
                    WebShareData data = new WebShareData();
                    data.title = title;
                    data.description = desc;
                    if (imageData != null && imageData.length > 0) {
                        data.thumbnail = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    }
                    data.url = targetUrl;
                    ShareContent shareContent = ShareContent.ofWeb(data);
                    ShareDispatcher.ShareDispatcherHolder.instance.share(vhShareType,shareContent, callback, null);
                }
                    break;
                case 2: {
                    WebShareData data = new WebShareData();
                    if (imageData != null && imageData.length > 0) {
                        data.thumbnail = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    }
                    data.title = title;
                    data.description = desc;
                    data.url = targetUrl;
                    ShareContent shareContent = ShareContent.ofWeb(data);
                    ShareDispatcher.ShareDispatcherHolder.instance.share(vhShareType,shareContent, callback, null);
                }
                    break;
            }
        }
    }
}
