/*
 * Adapts one stored target object to several callers. As a Glide ResourceTranscoder it wraps the
 * given resource in a LazyBitmapDrawableResource, using target as Resources. As an ExoPlayer
 * DashSegmentIndex it describes exactly one segment, numbered 0, whose URL is target cast to
 * RangedUri, and isKeepScreenOnSet reads target as an Activity. Which methods work therefore
 * depends on which constructor or assignment set target, and a cast to the wrong type throws
 * ClassCastException. getInstance lazily builds one shared instance whose target starts as null.
 */
package tabservice.handlers;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public class FallbackDelegate implements ResourceTranscoder, DashSegmentIndex {
    /**
     * volatile makes the fully constructed instance visible to other threads once getInstance
     * publishes it.
     */
    public static volatile FallbackDelegate INSTANCE;
    public FallbackDelegate(){}

    public FallbackDelegate(Resources r) {
        this.target = r;
    }

    public FallbackDelegate(Object mFlutterEngine) {
        this.target = mFlutterEngine;
    }

    public FallbackDelegate(Field audioFocusListener) {
        this.target = audioFocusListener;
    }

    public static FallbackDelegate getInstance() {
        if (INSTANCE == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (FallbackDelegate.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FallbackDelegate();
                }
            }
        }
        return INSTANCE;
    }

    // The index describes a single segment that spans the whole period.
    @Override
    public long getTimeUs(long timeUs) {
        return 0L;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public long getDurationUs(long timeUs, long streamDurationUs) {
        // The single segment lasts as long as the stream, for example 30,000,000 µs for a 30 s
        // stream, whatever timeUs is.
        return streamDurationUs;
    }

    @Override
    public long getFirstAvailableSegmentNum(long timeUs, long mediaDurationUs) {
        return 0;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0;
    }

    @Override
    public long getSegmentCount(long periodDurationUs) {
        // The count is 1 for any period duration, matching the fixed segment number 0 returned by
        // the other lookups.
        return 1;
    }

    @Override
    public long getAvailableSegmentCount(long streamStartPositionUs, long streamEndPositionUs) {
        return 1;
    }

    @Override
    public long getNextSegmentAvailableTimeUs(long startYears, long endYears) {
        // time not set
        return -9223372036854775807L;
    }

    @Override
    public long getSegmentNum(long presentationTimeUs, long periodDurationUs) {
        return 0;
    }

    @Override
    public RangedUri getSegmentUrl(long defaultDurationMs) {
        // Throws ClassCastException unless the target is a RangedUri.
        return (RangedUri) this.target;
    }

    public Object target;


    @Override
    public Resource transcode(Resource toRound, Options options) {
        Resources resources = (Resources) this.target;
        return LazyBitmapDrawableResource.obtain(resources, toRound);
    }

    public boolean isKeepScreenOnSet() {
        Activity activity = (Activity) target;
        // Fails before the window is touched when target is null.
        Intrinsics.checkNotNull(activity);
        // Only the keep-screen-on bit is tested: flags 0x81 gives true because bit 0x80 is set,
        // while flags 0x01 gives false.
        return ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

}
