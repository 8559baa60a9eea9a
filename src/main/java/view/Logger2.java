/*
 * Collects unrelated static helpers that share static fields holding collaborators and cached
 * reflective handles. The log helpers forward to remote services (shareLogger, logConnection,
 * loginLogger) and return silently until those fields are set, while the local variants write to
 * logcat only when DTManager reports debug mode. Tag helpers keep one ResourceJob per object in
 * TagStore, and the exposure helpers build on them to keep a per-target map of exposure elements.
 * Other helpers cover compact hash tables stored in byte, short or int arrays, XML pull-parser
 * checks, reflective stat reporting, topic-string validation, IPv4 and IPv6 literal parsing, EXIF
 * rotation and reflective View frame and visibility changes. As a Gson ObjectConstructor, an
 * instance supplies fresh ConcurrentSkipListMap objects.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.auth.Session;
import config.ApiClient;
import defaults.Defaults;
import briviro.DTManager;
import exposure.ExposureElement;
import app.login.wrapper.LoginRegistry;
import page.PageManager;
import platforminfo.PlatformLogProvider;
import com.google.android.exoplayer2.util.Util;
import report.ShareReporter;
import share.ShareLogger;
import sharelog.ShareLoggerImpl;
import tagging.ResourceJob;
import tagging.TagStore;
import tracer.TraceLogger;
import app.upload2.LoggerHolder;
import app.util2.Assertions;
import draderex.VBLogServiceWrapper;
import viewinfo.ViewInfo;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.loginservice.ExecutorProvider;
import com.tencent.qqlive.modules.vb.loginservice.IVBLoginService;
import com.tencent.qqlive.modules.vb.loginservice.KeyValueStore;
import com.tencent.qqlive.modules.vb.loginservice.StorageListener;
import com.tencent.qqlive.modules.vb.pb.impl.NetworkInfoProvider;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBRequestHandler;
import com.tencent.qqlive.modules.vb.transportservice.impl.SwitchProvider;
import com.tencent.raft.raftframework.RAApplicationContext;
import com.tencent.raft.standard.log.IRLog;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import com.tencent.rdelivery.reshub.report.ErrorMessages;
import com.tencent.storyverse.R;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListMap;

import kotlin.Pair;

import kotlinx.coroutines.internal.Symbol;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Logger2 implements ObjectConstructor {
    /**
     * Attribute array for reading styled attributes; index 0 of the resulting TypedArray holds the
     * spinner background color.
     */
    public static final int[] SWIPE_REFRESH_ATTRS = {R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor};
    /**
     * kotlinx.coroutines Symbol marker; such symbols are compared by identity, so this one
     * instance is the token itself.
     */
    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");
    /**
     * The stat class and method handles below are only read here, as Method.invoke receivers and
     * targets in trackCustomEvent, reportStat and checkStatStatus; they must be assigned elsewhere
     * before statAvailable is set to true.
     */
    public static Class<?> statConfigClass;
    public static Class<?> statServiceClass;
    public static Method reportQQMethod;
    public static Method trackCustomEventMethod;
    public static Method setStatEnabledMethod;
    public static VBPBRequestHandler requestHandler;
    public static NetworkInfoProvider networkInfoProvider;
    public static PlatformLogProvider logConnection;
    public static ShareLogger shareLogger;
    public static SwitchProvider switchProvider;
    public static com.tencent.qqlive.modules.vb.loginservice.Logger2 loginLogger;
    public static WeakReference weakReference;
    /**
     * Cached on the first getBinder call made below SDK 18; it stays null after a failed lookup,
     * so the lookup runs again on the next call.
     */
    public static Method getIBinderMethod;
    public static Method setFrameMethod;
    /**
     * Set once the setFrame lookup has been tried, whether or not it succeeded, so a failed lookup
     * is not repeated on every layout change.
     */
    public static boolean setFrameMethodFetched;
    public static Field viewFlagsField;
    /**
     * Same one-time flag for the mViewFlags field lookup used by setTransitionVisibility.
     */
    public static boolean viewFlagsFieldFetched;
    /**
     * While false, trackCustomEvent returns at once and reportStat skips the reflective part, so
     * the null Method fields are never touched on those paths.
     */
    public static boolean statAvailable = false;

    public Logger2() {}

    /**
     * The ConstructorConstructor argument is ignored; construct() needs no state.
     */
    public Logger2(ConstructorConstructor constructorConstructor) {}

    /**
     * On SDK 18 and up Bundle.getBinder is called directly. Older releases go through the hidden
     * getIBinder method found by reflection. Lookup or invocation failures are logged under
     * "BundleUtil" and null is returned instead of throwing.
     */
    public static IBinder getBinder(Bundle bundle, String str) {
        IBinder iBinder = null;
        if (Util.SDK_INT >= 18) {
            return bundle.getBinder(str);
        }
        if (getIBinderMethod == null) {
            try {
                Method method = Bundle.class.getMethod("getIBinder", String.class);
                getIBinderMethod = method;
                method.setAccessible(true);
            } catch (NoSuchMethodException e2) {
                com.google.android.exoplayer2.util.Log.e("BundleUtil", "Failed to retrieve getIBinder method", e2);
                return iBinder;
            }
        }
        try {
            return (IBinder) getIBinderMethod.invoke(bundle, str);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e3) {
            com.google.android.exoplayer2.util.Log.e("BundleUtil", "Failed to invoke getIBinder via reflection", e3);
            return iBinder;
        }
    }
    /**
     * Null-safe equality: two nulls are equal, and a null first argument equals only null, so
     * equals() is never called on null.
     */
    public static boolean objectsEqual(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
    /**
     * A null closeable does nothing. With no primary exception (th null), a failure from close()
     * propagates to the caller. With a primary exception, a close failure is attached to th as
     * suppressed and swallowed, so the caller's original exception stays the one reported.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    LoggerHolder.addSuppressed(th, th2);
                }
            }
        } catch (Throwable undeclared) {
            // passes on checked exceptions from close() without declaring them
            throw rethrow(undeclared);
        }
    }
    /**
     * Zeros a table from createTable in place. Anything that is neither byte[] nor short[] is cast
     * to int[], so other array types fail with ClassCastException.
     */
    public static void clearArray(Object array) {
        if (array instanceof byte[]) {
            Arrays.fill((byte[]) array, (byte) 0);
        } else if (array instanceof short[]) {
            Arrays.fill((short[]) array, (short) 0);
        } else {
            Arrays.fill((int[]) array, 0);
        }
    }

    /**
     * Reads entries as unsigned: a stored byte 0xFF gives 255 rather than -1, and a short 0xFFFF
     * gives 65535. A byte table can therefore hold values 0 to 255.
     */
    public static int getArrayEntry(Object array, int index) {
        if (array instanceof byte[]) {
            return ((byte[]) array)[index] & 255;
        }
        if (array instanceof short[]) {
            return ((short[]) array)[index] & 65535;
        }
        return ((int[]) array)[index];
    }
    public static final long maxLong(long j, long j2) {
        return Math.max(j, j2);
    }
    /**
     * Doubles the mask-plus-one size for larger masks and quadruples it for small ones: mask 15
     * gives 16 * 4 = 64, mask 63 gives 64 * 2 = 128.
     */
    public static int computeCapacity(int mask) {
        return (mask + 1) * (mask < 32 ? 4 : 2);
    }
    /**
     * The argument is the table length and must be a power of two from 2 to 2^30; 3 or 2^31 is
     * rejected. The narrowest element type is chosen: 256 gives byte[256], 1024 gives short[1024]
     * and 131072 gives int[131072].
     */
    public static Object createTable(int bits) {
        if (bits < 2 || bits > 1073741824 || Integer.highestOneBit(bits) != bits) {
            throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + bits);
        } else if (bits <= 256) {
            return new byte[bits];
        } else {
            if (bits <= 65536) {
                return new short[bits];
            }
            return new int[bits];
        }
    }
    /**
     * Narrowing casts keep only the low bits. Storing 200 into a byte[] keeps the bit pattern of
     * -56, and getArrayEntry reads it back as 200.
     */
    public static void setArrayEntry(Object array, int index, int value) {
        if (array instanceof byte[]) {
            ((byte[]) array)[index] = (byte) value;
        } else if (array instanceof short[]) {
            ((short[]) array)[index] = (short) value;
        } else {
            ((int[]) array)[index] = value;
        }
    }

    public static final long minLong(long j, long j2) {
        return Math.min(j, j2);
    }
    /**
     * Takes the bits selected by mask from source and all other bits from value. With value
     * 0b1100, source 0b0011 and mask 0b0110: (1100 & 1001) | (0011 & 0110) = 1000 | 0010 = 1010.
     */
    public static int mergeBits(int value, int source, int mask) {
        return (value & (~mask)) | (source & mask);
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10dp at
     * density 2.75 is 27.5, plus 0.5 is 28.0, giving 28.
     */
    public static int dpToPx(Context context, float f2) {
        return (int) ((f2 * context.getResources().getDisplayMetrics().density) + 0.5f);
    }


    /**
     * shareLogger only acts as an on/off gate here; the message itself is written through the
     * Logger singleton at level 4. Listener dispatch happens only when a VbLogger config exists
     * and both writeToLogcat and dispatchToListeners are true.
     */
    public static void logRemote(String str, String str2) {
        if (shareLogger == null) {
            return;
        }
        Logger logger = Logger.getInstance();
        logger.log(null, str, str2, 4);
        LogConfig logConfig = VbLogger.config;
        if (logConfig != null && logConfig.writeToLogcat) {
            if (logConfig.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{str}, str2);
            }
        }
    }

    /**
     * Same as logRemote at level 2. The cast makes a shareLogger that is not a ShareLoggerImpl
     * fail with ClassCastException before anything is logged.
     */
    public static void logVerboseRemote(String str, String str2) {
        ShareLogger logger2 = shareLogger;
        if (logger2 == null) {
            return;
        }
        Objects.requireNonNull((ShareLoggerImpl) logger2);
        Logger logger = Logger.getInstance();
        logger.log(null, str, str2, 2);
        LogConfig logConfig = VbLogger.config;
        if (logConfig != null && logConfig.writeToLogcat) {
            if (logConfig.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{str}, str2);
            }
        }
    }

    /**
     * logConnection must be a VBLogServiceWrapper, since it is cast to one. The message goes to
     * that wrapper's logService when present and is dropped otherwise, the same as when no
     * connection is set.
     */
    public static void logErrorRemote(String str, String str2) {
        PlatformLogProvider connection2 = logConnection;
        if (connection2 == null) {
            return;
        }
        IVBLogService iVBLogService = ((VBLogServiceWrapper) connection2).logService;
        if (iVBLogService != null) {
            iVBLogService.e(str, str2);
        }
    }

    /**
     * The text is built before logging. With neither a throwable nor a message it is "". With only
     * a throwable it is the stack trace. With both, UpgradeChannelHelpers.o combines the message
     * and "\n", then the stack trace is appended. A message with no throwable is used as given.
     */
    public static void logRemoteWithThrowable(String str, String str2, Throwable th) {
        if (shareLogger == null) {
            return;
        }
        if (th != null || !TextUtils.isEmpty(str2)) {
            if (TextUtils.isEmpty(str2)) {
                str2 = Log.getStackTraceString(th);
            } else if (th != null) {
                str2 = android.support.v4.media.UpgradeChannelHelpers.o(str2, "\n").append(Log.getStackTraceString(th)).toString();
            }
        } else {
            str2 = "";
        }
        Logger logger = Logger.getInstance();
        logger.log(null, str, str2, 4);
        LogConfig logConfig = VbLogger.config;
        if (logConfig != null && logConfig.writeToLogcat) {
            if (logConfig.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{str}, str2);
            }
        }
    }

    /**
     * Does nothing until initLogin has set loginLogger.
     */
    public static void logLoginInfo(String str, String str2) {
        com.tencent.qqlive.modules.vb.loginservice.Logger2 logger2 = loginLogger;
        if (logger2 == null) {
            return;
        }
        logger2.logInfo(str, str2);
    }

    public static void logLoginError(String str, String str2) {
        com.tencent.qqlive.modules.vb.loginservice.Logger2 logger2 = loginLogger;
        if (logger2 == null) {
            return;
        }
        logger2.logError(str, str2);
    }

    /**
     * A null or empty key stores nothing, though the holder may still be created and registered.
     * The extras map starts at capacity 1, since most holders carry few values.
     */
    public static void setViewTagValue(Object obj, String str, Object obj2) {
        ResourceJob tagHolder = getTagHolder(obj, true);
        if (tagHolder != null && !TextUtils.isEmpty(str)) {
            if (tagHolder.extras == null) {
                tagHolder.extras = new HashMap(1);
            }
            tagHolder.extras.put(str, obj2);
        }
    }

    /**
     * Unlike the other getters, this read passes true and so registers an empty holder for an
     * untagged object.
     */
    public static Object getViewTagValue(Object obj, String str) {
        return Assertions.getExtra(getTagHolder(obj, true), str);
    }

    /**
     * Passes false, so reading from an untagged object registers nothing; the null holder is left
     * for Assertions.getAppId to handle.
     */
    public static String getViewTagName(Object obj) {
        return Assertions.getAppId(getTagHolder(obj, false));
    }

    public static String getTagDescription(Object obj) {
        return Assertions.getToken(getTagHolder(obj, false));
    }

    public static Object getTagValue(Object obj, String str) {
        return Assertions.getHeader(getTagHolder(obj, false), str);
    }

    /**
     * Looks up the existing holder first. On a miss with createIfNeeded set, View instances go
     * into TagStore.viewStore and all other objects into objectStore. For a null obj a new holder
     * is returned without being registered, so nothing set on it is kept.
     */
    public static ResourceJob getTagHolder(Object obj, boolean createIfNeeded) {
        ResourceJob holder = TagStore.get(obj);
        if (holder == null && createIfNeeded) {
            holder = new ResourceJob();
            if (obj != null) {
                if (obj instanceof View) {
                    TagStore.viewStore.put(obj, holder);
                } else {
                    TagStore.objectStore.put(obj, holder);
                }
            }
        }
        return holder;
    }

    /**
     * Uses the assertions from the DTManager config and falls back to Defaults.assertions when the
     * config has none.
     */
    public static Assertions getAssertions() {
        Assertions f2 = DTManager.Holder.INSTANCE.getConfig().assertions;
        return f2 == null ? Defaults.assertions : f2;
    }

    /**
     * An explicit target wins. Otherwise the page containing the view's root view is looked up,
     * and with neither argument the result is null.
     */
    public static Object resolveTarget(Object obj, View view) {
        return obj != null ? obj : view == null ? null : PageManager.Holder.INSTANCE.findPage(view.getRootView());
    }

    /**
     * The tag is formed by PlayerChannelHelpers.g from "DT#" and the caller's tag. Output appears
     * only in debug mode, and a null message is logged as "".
     */
    public static void logVerboseLocal(String str, String str2) {
        getAssertions();
        if (DTManager.Holder.INSTANCE.isDebugEnabled()) {
            Log.v(android.support.v4.media.PlayerChannelHelpers.g("DT#", str), str2 == null ? "" : str2);
        }
    }

    public static void logDebugLocal(String str, String str2) {
        getAssertions();
        if (DTManager.Holder.INSTANCE.isDebugEnabled()) {
            Log.d(android.support.v4.media.PlayerChannelHelpers.g("DT#", str), str2 == null ? "" : str2);
        }
    }

    /**
     * The only local log variant that uses the fetched Assertions, through its nullToEmpty, for
     * the message.
     */
    public static void logInfoLocal(String str, String str2) {
        Assertions f2 = getAssertions();
        if (DTManager.Holder.INSTANCE.isDebugEnabled()) {
            Log.i(android.support.v4.media.PlayerChannelHelpers.g("DT#", str), f2.nullToEmpty(str2));
        }
    }

    /**
     * Info-level twin of logErrorRemote with the same wrapper cast and null checks.
     */
    public static void logInfoRemote(String str, String str2) {
        PlatformLogProvider connection2 = logConnection;
        if (connection2 == null) {
            return;
        }
        IVBLogService iVBLogService = ((VBLogServiceWrapper) connection2).logService;
        if (iVBLogService != null) {
            iVBLogService.i(str, str2);
        }
    }

    public static void logWarnLocal(String str, String str2) {
        getAssertions();
        if (DTManager.Holder.INSTANCE.isDebugEnabled()) {
            Log.w(android.support.v4.media.PlayerChannelHelpers.g("DT#", str), str2 == null ? "" : str2);
        }
    }

    public static void logErrorLocal(String str, String str2) {
        getAssertions();
        if (DTManager.Holder.INSTANCE.isDebugEnabled()) {
            Log.e(android.support.v4.media.PlayerChannelHelpers.g("DT#", str), str2 == null ? "" : str2);
        }
    }

    /**
     * When the stored value is missing or not a Map, a new empty HashMap is stored under
     * "element_exposure_map" and returned. Entries the caller adds to the returned map then live
     * in the stored one.
     */
    public static Map getExposureMap(Object obj) {
        Object tagValue = getTagValue(obj, "element_exposure_map");
        if (tagValue instanceof Map) {
            return (Map) tagValue;
        }
        HashMap hashMap = new HashMap();
        setViewTagValue(obj, "element_exposure_map", hashMap);
        return hashMap;
    }

    /**
     * Snapshots the fragment's activity and view at call time; the view is null if the fragment
     * has not created it yet. The fragment's toString() serves as the name.
     */
    public static ViewInfo createFragmentInfo(Fragment fragment) {
        ViewInfo viewInfo = new ViewInfo();
        viewInfo.activity = fragment.getActivity();
        viewInfo.view = fragment.getView();
        viewInfo.name = fragment.toString();
        return viewInfo;
    }

    /**
     * Returns null when no target can be resolved. Otherwise the element is looked up by key in
     * the target's exposure map, and any value that is not an ExposureElement also gives null. The
     * lookup creates an empty exposure map on the target if none exists.
     */
    public static ExposureElement findExposureElement(Object obj, View view, String str) {
        Object resolveTarget = resolveTarget(obj, view);
        if (resolveTarget == null) {
            return null;
        }
        Object obj2 = getExposureMap(resolveTarget).get(buildExposureKey(resolveTarget, view, str));
        if (obj2 instanceof ExposureElement) {
            return (ExposureElement) obj2;
        }
        return null;
    }

    /**
     * The key is built from decimal hash codes. With an empty or null id, the view's hash stands
     * in for it: an obj hash of 42 and a view hash of 7 give "427". With id "btn" the key is
     * "42btn" and the view is ignored.
     */
    public static String buildExposureKey(Object obj, View view, String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
            if (view != null) {
                str = view.hashCode() + str;
            }
        }
        return obj.hashCode() + str;
    }

    /**
     * Event type 3 is XmlPullParser.END_TAG and 2 is START_TAG. The name comparison is exact and
     * case-sensitive.
     */
    public static boolean isEndTagNamed(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        return xmlPullParser.getEventType() == 3 && xmlPullParser.getName().equals(str);
    }

    public static boolean isStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException {
        return xmlPullParser.getEventType() == 2;
    }

    /**
     * Linear, case-sensitive scan of the current tag's attributes by plain name. The first match
     * wins, and the result is null when the name is absent.
     */
    public static String getAttributeValue(XmlPullParser xmlPullParser, String str) {
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i2 = 0; i2 < attributeCount; i2++) {
            if (xmlPullParser.getAttributeName(i2).equals(str)) {
                return xmlPullParser.getAttributeValue(i2);
            }
        }
        return null;
    }
    public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        return isStartTag(xmlPullParser) && xmlPullParser.getName().equals(str);
    }


    /**
     * The enable flag is refreshed through checkStatStatus before every event. Passing
     * statServiceClass as the receiver works for a static method, since Method.invoke ignores the
     * receiver then. Failures are logged to TraceLogger and never thrown.
     */
    public static void trackCustomEvent(Context context, Session session, String str, String... strArr) {
        if (!statAvailable) {
            return;
        }
        checkStatStatus(context, session);
        try {
            trackCustomEventMethod.invoke(statServiceClass, context, str, strArr);
        } catch (Exception e2) {
            TraceLogger.d("OpenConfig", android.support.v4.media.PlayerChannelHelpers.i("trackCustomEvent exception: ").append(e2.toString()).toString());
        }
    }

    /**
     * ShareReporter gets a report whenever openId is non-empty, even when stat is unavailable. The
     * reflective reportQQ call additionally needs statAvailable and a non-null openId.
     */
    public static void reportStat(Context context, Session session) {
        if (!TextUtils.isEmpty(session.openId)) {
            ShareReporter.getInstance().report(session.openId, session.appId, "2", "1", "11", "0", "0", "0");
        }
        if (!statAvailable) {
            return;
        }
        checkStatStatus(context, session);
        String str = session.openId;
        if (str != null) {
            try {
                reportQQMethod.invoke(statServiceClass, context, str);
            } catch (Exception e2) {
                TraceLogger.d("OpenConfig", android.support.v4.media.PlayerChannelHelpers.i("reportQQ exception: ").append(e2.toString()).toString());
            }
        }
    }

    /**
     * Copies the "Common_ta_enable" config flag for the session's appId into the stat library. Any
     * exception is logged and swallowed, including the NullPointerException raised when
     * setStatEnabledMethod is unset.
     */
    public static void checkStatStatus(Context context, Session session) {
        try {
            if (ApiClient.getInstance(context, session.appId).getBoolean("Common_ta_enable")) {
                setStatEnabledMethod.invoke(statConfigClass, true);
            } else {
                setStatEnabledMethod.invoke(statConfigClass, false);
            }
        } catch (Exception e2) {
            TraceLogger.d("OpenConfig", android.support.v4.media.PlayerChannelHelpers.i("checkStatStatus exception: ").append(e2.toString()).toString());
        }
    }
    // subscription filters may hold well-placed wildcards, topic names none at all
    public static void validateTopic(String topic, boolean isSubscription) {
        int utf8Len;
        try {
            // Length is counted in UTF-8 bytes, not chars, so "é" counts as 2.
            utf8Len = topic.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
        // Allowed sizes run from 1 to 65535 bytes; an empty topic is rejected here.
        if (utf8Len < 1 || utf8Len > 65535) {
            throw new IllegalArgumentException(String.format("Invalid topic length, should be in range[%d, %d]!", new Integer(1), new Integer(65535)));
        } else if (isSubscription) {
            // A filter consisting only of "#" or "+" is valid as is and skips the further checks.
            String[] strArr = {"#", "+"};
            boolean equals = false;
            for (int i2 = 0; i2 < 2; i2++) {
                if (equals || strArr[i2].equals(topic)) {
                    equals = true;
                }
            }
            if (equals) {
                return;
            }
            // Counts non-overlapping "#" occurrences; for the one-char needle this is simply the
            // number of '#' characters.
            int i5 = 0;
            if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty("#")) {
                int i13 = 0;
                while (true) {
                    int indexOf = topic.toString().indexOf("#".toString(), i13);
                    if (indexOf == -1) {
                        break;
                    }
                    i5++;
                    i13 = indexOf + "#".length();
                }
            }
            // At most one '#' is allowed, and only as a final "/#" level: "a/#" passes, while
            // "a#", "a/#/b" and "#/#" are rejected.
            if (i5 > 1 || (topic.contains("#") && !topic.endsWith("/#"))) {
                throw new IllegalArgumentException(android.support.v4.media.PlayerChannelHelpers.g("Invalid usage of multi-level wildcard in topic string: ", topic));
            }
            // Each '+' must fill a whole level, with '/' or the string boundary on both sides:
            // "a/+/b" and "+/x" pass, "a+/b" and "a/+b" fail.
            char charAt = "+".charAt(0);
            char charAt2 = "/".charAt(0);
            char[] charArray = topic.toCharArray();
            int length = charArray.length;
            for (int i4 = 0; i4 < length; i4++) {
                char c3 = i4 - 1 >= 0 ? charArray[i4 - 1] : (char) 0;
                char c4 = i4 + 1 < length ? charArray[i4 + 1] : (char) 0;
                if (charArray[i4] == charAt && ((c3 != charAt2 && c3 != 0) || (c4 != charAt2 && c4 != 0))) {
                    throw new IllegalArgumentException(String.format("Invalid usage of single-level wildcard in topic string '%s'!", new Object[]{topic}));
                }
            }
        } else {
            // Topic names must not contain '#' or '+' at all. Neither is a high surrogate, so the
            // surrogate-pair branch never changes the result here.
            char[] charArray2 = "#+".toCharArray();
            boolean z2 = false;
            if (!TextUtils.isEmpty(topic) && !(charArray2 == null || charArray2.length == 0)) {
                int length2 = topic.length();
                int length3 = charArray2.length;
                int i15 = length2 - 1;
                int i16 = length3 - 1;
                loop2:
                for (int i14 = 0; i14 < length2; i14++) {
                    char charAt3 = topic.charAt(i14);
                    for (int i17 = 0; i17 < length3; i17++) {
                        if (charArray2[i17] == charAt3 && (!Character.isHighSurrogate(charAt3) || i17 == i16
                                || (i14 < i15 && charArray2[i17 + 1] == topic.charAt(i14 + 1)))) {
                            z2 = true;
                            break loop2;
                        }
                    }
                }
            }
            if (z2) {
                throw new IllegalArgumentException("The topic name MUST NOT contain any wildcard characters (#+)");
            }
        }
    }
    /**
     * The path must have a parent component. Missing parent directories are created, and the
     * result of mkdirs is not checked.
     */
    public static final void ensureParentDir(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }
    /**
     * Always reports failure: the pair is (FALSE, resId).
     */
    public static final Pair createFailurePair(String message, String resId) {
        ResHubCore resHubCore = ResHubCore.instance;
        IRLog log = ResHubCore.log;
        return new Pair(Boolean.FALSE, resId);
    }
    /**
     * Maps the EXIF orientation value to a clockwise angle: 3 or 4 give 180, 5 or 8 give 270, 6 or
     * 7 give 90, and anything else, including the default 1, gives 0. The stream is closed on
     * every path, and a read or close failure yields 0.
     */
    public static final int getExifRotation(InputStream inputStream) {
        int i3 = 0;
        int d2;
        try {
            d2 = new android.media.ExifInterface(inputStream).getAttributeInt("Orientation", 1);
        } catch (Throwable th) {
            // an unreadable stream is closed and reported as unrotated
            try {
                closeWithSuppressed(inputStream, th);
            } catch (Throwable ignored) {
            }
            return i3;
        }
        int rotation = 0;
        if (d2 == 3 || d2 == 4) {
            rotation = 180;
        } else if (d2 == 5 || d2 == 8) {
            rotation = 270;
        } else if (d2 == 6 || d2 == 7) {
            rotation = 90;
        }
        try {
            closeWithSuppressed(inputStream, null);
            i3 = rotation;
        } catch (Throwable th) {
            // a failed close also reports no rotation
        }
        return i3;
    }
    public static final Properties createProperties(ResInfo resInfo) {
        Properties properties = new Properties();
        properties.put("res_id", null);
        throw null;
    }
    /**
     * The name is formed by PlayerChannelHelpers.e from the global application context, followed
     * by "_preferences".
     */
    public static String getPreferencesName() {
        RAApplicationContext rAApplicationContext = RAApplicationContext.getGlobalContext();
        Context context = rAApplicationContext.getContext();
        return android.support.v4.media.PlayerChannelHelpers.e(context, new StringBuilder(), "_preferences");
    }
    /**
     * Nothing is added for a zero error code. The message is added only when non-null, because
     * Properties, being a Hashtable, rejects null values.
     */
    public static final void putErrorFields(Properties properties, ErrorInfo errorInfo) {
        int errorCode = errorInfo.errorCode;
        if (errorCode != 0) {
            properties.put("err_code", errorCode);
            String message = ErrorMessages.getMessage(errorInfo);
            if (message != null) {
                properties.put("err_msg", message);
            }
        }
    }

    /**
     * The null check comes before any static state changes, so a failed call leaves everything
     * untouched. loginLogger is set before logLoginInfo so that the log line is not dropped.
     * Listeners registered before a store existed are moved to the new store under the
     * pendingListeners lock and then cleared. A null store leaves them pending for a later call.
     */
    public static void initLogin(Context context, com.tencent.qqlive.modules.vb.loginservice.Logger2 logger, KeyValueStore keyValueStore,
            ExecutorProvider executorProvider, IVBLoginService loginService) {
        if (loginService == null) {
            throw new IllegalArgumentException("IVBLoginService is null");
        }
        Logger2.loginLogger = logger;
        LoggerHolder.loginService = loginService;
        KeyValueStore previousStore = LoginRegistry.keyValueStore;
        logLoginInfo("WrapperLoginStorage", "setSupplier kv" + keyValueStore);
        LoginRegistry.keyValueStore = keyValueStore;
        HashMap<String, StorageListener> pending = LoginRegistry.pendingListeners;
        synchronized (pending) {
            // listeners registered before the store existed are handed over now
            if (pending.size() > 0 && LoginRegistry.keyValueStore != null) {
                for (Map.Entry<String, StorageListener> entry : pending.entrySet()) {
                    LoginRegistry.keyValueStore.registerListener(entry.getKey(), entry.getValue());
                }
                LoginRegistry.pendingListeners.clear();
            }
        }
        Assertions.appContext = context;
    }

    /**
     * Returns defaultValue until a switchProvider is assigned.
     */
    public static boolean getBooleanSwitch(String key, boolean defaultValue) {
        SwitchProvider provider = Logger2.switchProvider;
        if (provider == null) {
            return defaultValue;
        }
        return provider.getFlag(key, defaultValue);
    }

    /**
     * Accepts every form parseIPv4 does, so "10.1" and "167772161" count as IPv4 literals, not
     * only dotted quads.
     */
    public static boolean isIPv4Literal(String address) {
        return parseIPv4(address) != null;
    }

    public static boolean isDottedQuadIPv4(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String[] parts = address.split("\\.");
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            int value;
            try {
                value = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return false;
            }
            if (value < 0) {
                return false;
            }
            if (value > 255) {
                return false;
            }
        }
        return true;
    }

    // accepts hex groups, one "::" compression, an optional IPv4 tail and a "%zone" suffix
    public static boolean isIPv6Literal(String address) {
        // "::" is the shortest valid literal.
        if (address.length() < 2) {
            return false;
        }
        char[] chars = address.toCharArray();
        byte[] bytes = new byte[16];
        int end = chars.length;
        // Only the part before the first '%' is parsed, so "fe80::1%eth0" is checked as "fe80::1".
        // A '%' as the last char, as in "fe80::1%", is rejected.
        int percentIndex = address.indexOf("%");
        if (percentIndex == end - 1) {
            return false;
        }
        if (percentIndex != -1) {
            end = percentIndex;
        }
        int pos;
        // A leading ':' must start "::". Starting at index 1 makes the second ':' look like an
        // empty group, which records the compression.
        if (chars[0] == ':') {
            if (chars[1] != ':') {
                return false;
            }
            pos = 1;
        } else {
            pos = 0;
        }
        int groupStart = pos;
        int compressedAt = -1;
        int value = 0;
        boolean hasDigits = false;
        int byteCount = 0;
        while (pos < end) {
            char c = chars[pos++];
            // Hex digits build the current group. More than 16 bits fails, so "12345" is rejected
            // while "0fff" passes.
            int digit = Character.digit(c, 16);
            if (digit != -1) {
                value = value << 4 | digit;
                if (value > 65535) {
                    return false;
                }
                hasDigits = true;
                continue;
            }
            // A ':' with no digits since the last separator marks "::". Its byte offset is stored
            // in compressedAt, and a second "::" fails.
            if (c == ':') {
                if (!hasDigits) {
                    if (compressedAt != -1) {
                        return false;
                    }
                    groupStart = pos;
                    compressedAt = byteCount;
                    continue;
                }
                // A single ':' ending the string fails ("1:"), as does a ninth group that would
                // pass 16 bytes.
                if (pos == end || byteCount + 2 > 16) {
                    return false;
                }
                bytes[byteCount++] = (byte) (value >> 8 & 0xff);
                bytes[byteCount++] = (byte) (value & 0xff);
                groupStart = pos;
                value = 0;
                hasDigits = false;
                continue;
            }
            // Any other character except '.' fails. A '.' means the current group begins a dotted
            // IPv4 tail, which must fit in the last 4 bytes.
            if (c != '.' || byteCount + 4 > 16) {
                return false;
            }
            String tail = address.substring(groupStart, end);
            int from = 0;
            int dots = 0;
            while (true) {
                from = tail.indexOf(46, from);
                if (from == -1) {
                    break;
                }
                dots++;
                from++;
            }
            if (dots != 3) {
                return false;
            }
            byte[] ipv4 = parseIPv4(tail);
            if (ipv4 == null) {
                return false;
            }
            for (int k = 0; k < 4; k++) {
                bytes[byteCount++] = ipv4[k];
            }
            hasDigits = false;
            break;
        }
        // Flushes the final group, which has no ':' after it to trigger the write inside the loop.
        if (hasDigits) {
            if (byteCount + 2 > 16) {
                return false;
            }
            bytes[byteCount++] = (byte) (value >> 8 & 0xff);
            bytes[byteCount++] = (byte) (value & 0xff);
        }
        // For "1::2" the parsed bytes are [0,1,0,2] with compressedAt 2 and byteCount 4, so moved
        // is 2. Bytes 3 and 2 are shifted to positions 15 and 14 and zeroed behind, leaving 1 in
        // the first group, 2 in the last and zeros between.
        if (compressedAt != -1) {
            // expand "::" by moving the groups after it to the end
            int moved = byteCount - compressedAt;
            // "::" must stand for at least one group, so a compressed address that already has 16
            // bytes is rejected.
            if (byteCount == 16) {
                return false;
            }
            for (int k = 1; k <= moved; k++) {
                int source = compressedAt + moved - k;
                bytes[16 - k] = bytes[source];
                bytes[source] = 0;
            }
            byteCount = 16;
        }
        // Without "::", exactly eight groups, or six plus an IPv4 tail, must have been read.
        return byteCount == 16;
    }

    public static int computeCapacityUnused() {
        throw new UnsupportedOperationException();
    }


    /**
     * Appends "null" for null. Otherwise it appends the simple class name, then '{', then the
     * identity hash in hex, such as "ArrayList{1b6d3586". Anonymous classes have an empty simple
     * name, so the segment after the last '.' of the binary name (e.g. "Outer$1") is used. No
     * closing brace is appended here.
     */
    public static void appendShortClassTag(Object obj, StringBuilder builder) {
        String suffix;
        if (obj == null) {
            suffix = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();
            if (simpleName.length() <= 0) {
                simpleName = obj.getClass().getName();
                int lastIndexOf = simpleName.lastIndexOf(46);
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            builder.append(simpleName);
            builder.append('{');
            suffix = Integer.toHexString(System.identityHashCode(obj));
        }
        builder.append(suffix);
    }

    /**
     * Accepts the classic shorthand forms. A single part is a 32-bit number, so "167772161" gives
     * 10.0.0.1. "a.b" takes b as 24 bits, so "10.1" gives 10.0.0.1. "a.b.c" takes c as 16 bits, so
     * "10.1.257" gives 10.1.1.1. Four parts must each be from 0 to 255.
     */
    public static byte[] parseIPv4(String address) {
        if (address.length() == 0) {
            return null;
        }
        byte[] bytes = new byte[4];
        // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts and the
        // empty one fails to parse, which gives null.
        String[] parts = address.split("\\.", -1);
        try {
            int length = parts.length;
            int i = 0;
            if (length != 1) {
                if (length == 2) {
                    long first = Integer.parseInt(parts[0]);
                    if (first >= 0L && first <= 255L) {
                        bytes[0] = (byte) (int) (first & 0xffL);
                        long rest = Integer.parseInt(parts[1]);
                        if (rest >= 0L && rest <= 16777215L) {
                            bytes[1] = (byte) (int) (rest >> 16 & 0xffL);
                            bytes[2] = (byte) (int) ((0xffffL & rest) >> 8 & 0xffL);
                            bytes[3] = (byte) (int) (rest & 0xffL);
                            return bytes;
                        }
                    }
                    return null;
                }
                if (length != 3) {
                    if (length != 4) {
                        return null;
                    }
                    for (; i < 4; i++) {
                        long part = Integer.parseInt(parts[i]);
                        if (part < 0L || part > 255L) {
                            return null;
                        }
                        bytes[i] = (byte) (int) (part & 0xffL);
                    }
                } else {
                    for (; i < 2; i++) {
                        long part = Integer.parseInt(parts[i]);
                        if (part < 0L || part > 255L) {
                            return null;
                        }
                        bytes[i] = (byte) (int) (part & 0xffL);
                    }
                    long rest = Integer.parseInt(parts[2]);
                    if (rest < 0L || rest > 65535L) {
                        return null;
                    }
                    bytes[2] = (byte) (int) (rest >> 8 & 0xffL);
                    bytes[3] = (byte) (int) (rest & 0xffL);
                }
            } else {
                long whole = Long.parseLong(parts[0]);
                if (whole < 0L || whole > 4294967295L) {
                    return null;
                }
                bytes[0] = (byte) (int) (whole >> 24 & 0xffL);
                bytes[1] = (byte) (int) ((0xffffffL & whole) >> 16 & 0xffL);
                bytes[2] = (byte) (int) ((0xffffL & whole) >> 8 & 0xffL);
                bytes[3] = (byte) (int) (whole & 0xffL);
            }
            return bytes;
        } catch (NumberFormatException e) {
            // not a number: not an IPv4 address
        }
        return null;
    }


    public float getTransitionAlpha(View view) {
        throw null;
    }

    public void saveNonTransitionAlpha(View view) {
        throw null;
    }

    public void setTransitionAlpha(View view, float alpha) {
        throw null;
    }

    public void clearNonTransitionAlpha(View view) {
        throw null;
    }

    public void transformMatrixToGlobal(View view, Matrix matrix) {
        throw null;
    }

    public void transformMatrixToLocal(View view, Matrix matrix) {
        throw null;
    }

    /**
     * Calls the hidden View.setFrame by reflection, looked up once. If the lookup failed, the call
     * does nothing. An IllegalAccessException is swallowed, while an exception thrown inside
     * setFrame is rethrown unchecked with its original cause.
     */
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (!setFrameMethodFetched) {
            try {
                setFrameMethod = View.class.getDeclaredMethod("setFrame", int.class, int.class, int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            setFrameMethodFetched = true;
        }
        Method method = setFrameMethod;
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
                // inaccessible: the frame is left unchanged
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * Writes visibility directly into the hidden mViewFlags field, found once by reflection.
     * Clearing only bits 0xc, which cover View.INVISIBLE (4) and View.GONE (8), leaves every other
     * flag intact. With flags 0x4010 and GONE: 0x4010 & ~0xc = 0x4010, OR 0x8 gives 0x4018.
     */
    public void setTransitionVisibility(View view, int visibility) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFieldFetched = true;
        }
        Field field = viewFlagsField;
        if (field != null) {
            try {
                int flags = field.getInt(view);
                // replace only the visibility bits of mViewFlags
                viewFlagsField.setInt(view, visibility | flags & ~0xc);
            } catch (IllegalAccessException e) {
                // inaccessible: visibility is left unchanged
            }
        }
    }

    /**
     * Gson calls this whenever it needs a new map instance. Each call returns a new empty
     * ConcurrentSkipListMap, which orders keys naturally, so keys must be mutually Comparable.
     */
    @Override
    public Object construct() {
        return new ConcurrentSkipListMap<>();
    }

}
