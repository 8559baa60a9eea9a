/*
 * Receives the outcome of a share: failure with a result, success or cancel, each with the share
 * type and content.
 */
package app.share2;

import com.tencent.qqlive.modules.vb.share.export.VBShareType;

import share.ShareResult;

public interface ShareCallback {
    void onShareFailure(VBShareType vbShareType, ShareContent shareContent, ShareResult shareResult);

    void onShareSuccess(VBShareType vbShareType, ShareContent shareContent);

    void onShareCancel(VBShareType vbShareType, ShareContent shareContent);
}
