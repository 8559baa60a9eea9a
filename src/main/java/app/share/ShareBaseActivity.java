/*
 * Base share screen that reads the share data type, share type and ShareContent from its launch
 * intent, and reports every touch dispatch and configuration change to ActivityMonitor. If the
 * intent or any of the three extras is missing, it finishes and passes a ShareResult with code
 * -1000 to onShareError, which subclasses can override; the base version only logs.
 */
package app.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqlive.modules.vb.share.export.VBShareContentDateType;
import com.tencent.qqlive.modules.vb.share.export.VBShareType;

import view.Logger2;
import app.share2.ShareContent;

import share.ShareResult;

import report.view.ActivityMonitor;

public class ShareBaseActivity extends FragmentActivity {
    public ShareContent shareData;
    public VBShareContentDateType shareContentDataType;
    public VBShareType shareType;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ActivityMonitor monitor5 = ActivityMonitor.Holder.INSTANCE;
        monitor5.onConfigurationChanged(this, configuration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ActivityMonitor monitor5 = ActivityMonitor.Holder.INSTANCE;
        // The monitor is told before and after the normal dispatch, the second time with the
        // handled result.
        monitor5.onDispatchTouchEvent(this, event, false, true);
        boolean result = super.dispatchTouchEvent(event);
        monitor5.onDispatchTouchEvent(this, event, result, false);
        return result;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            finishWithError();
            return;
        }
        String s = intent.getStringExtra("SHARE_DATA_TYPE");
        if (TextUtils.isEmpty(s)) {
            finishWithError();
            return;
        }
        // valueOf throws IllegalArgumentException for a string that names no constant, so only an
        // empty or absent extra reaches finishWithError.
        this.shareContentDataType = VBShareContentDateType.valueOf(s);
        s = intent.getStringExtra("SHARE_TYPE");
        if (TextUtils.isEmpty(s)) {
            finishWithError();
            return;
        }
        this.shareType = VBShareType.valueOf(s);
        // Any early return leaves the fields not yet read as null.
        ShareContent parcelableExtra = intent.getParcelableExtra("SHARE_DATA");
        this.shareData = parcelableExtra;
        if (parcelableExtra == null) {
            finishWithError();
            return;
        }
        Logger2.logRemote("NXShare_BaseShare_Activity", "onCreate(),mShareType:" + this.shareType + ",mShareContentType:" + this.shareContentDataType);
    }

    public final void finishWithError() {
        // finish only requests closing; onShareError still runs right after with the error result.
        finish();
        ShareResult shareResult = new ShareResult();
        shareResult.errCode = -1000;
        shareResult.errMsg = "\u5206\u4eab\u53c2\u6570\u9519\u8bef";
        onShareError(shareResult);
    }

    /**
     * Hook for subclasses; its log message mentions onCreate whichever path called it.
     */
    public void onShareError(ShareResult shareResult) {
        Logger2.logRemote("NXShare_BaseShare_Activity", "onCreate(), share error");
    }
}
