/*
 * Registers three upgrade-API handlers on named Flutter channels and supplies stateless static
 * helpers. The helpers cover int hashing, string building, map filling, logging, posting a
 * callback to a Handler, and a compare-and-swap retry loop. setUpUpgradeApi binds or clears all
 * three names in one call, depending on whether api is null. Helpers that take a StringBuilder or
 * HashMap change it in place, and the others build new objects on each call.
 */
package android.support.v4.media;

import android.os.Handler;

import com.google.android.exoplayer2.ParserException;
import com.tencent.android.tpush.logging.TLogger;

import plugin.bridge.CallbackAdapter;
import plugin.bridge.MessageAdapter;
import bridge.ResultAdapter;

import crypto.Callback;
import crypto.Connection2;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import share.ShareResult;

import sun.misc.Unsafe;

import flutter.upgrade.UpgradeMessages;

/** Shared helpers for hashing, string building and Flutter channel setup. */
public final class UpgradeChannelHelpers {

    /**
     * A null api clears all three handlers, so one call serves both setup and teardown. Each
     * channel name must match the Dart side exactly, and all three share one codec so that
     * arguments and replies decode the same way on both ends.
     */
    public static void setUpUpgradeApi(BinaryMessenger messenger, UpgradeMessages.UpgradeHostApi api) {
        BasicMessageChannel initializeChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterUpgradeAPI.initialize", UpgradeMessages.UpgradeMessageCodec.INSTANCE);
        if(api != null) {
            // The three adapters take the same api with different classes and numbers:
            // CallbackAdapter 5, ResultAdapter 7 and MessageAdapter 6.
            initializeChannel.setMessageHandler(new CallbackAdapter(api, 5));
        }
        else {
            initializeChannel.setMessageHandler(null);
        }

        BasicMessageChannel checkUpgradeChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterUpgradeAPI.checkUpgrade", UpgradeMessages.UpgradeMessageCodec.INSTANCE);
        if(api != null) {
            checkUpgradeChannel.setMessageHandler(new ResultAdapter(api, 7));
        }
        else {
            checkUpgradeChannel.setMessageHandler(null);
        }

        // Clearing this name leaves the player's startDownload channel on the same messenger
        // bound, and the reverse also holds.
        BasicMessageChannel startDownloadChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterUpgradeAPI.startDownload", UpgradeMessages.UpgradeMessageCodec.INSTANCE);
        if(api != null) {
            startDownloadChannel.setMessageHandler(new MessageAdapter(api, 6));
        }
        else {
            startDownloadChannel.setMessageHandler(null);
        }
    }

   /**
    * The int arithmetic wraps silently on overflow. For example, a(3, 31, 7, 31) is (93 + 7) * 31
    * = 3100.
    */
   public static int a(int value, int multiplier, int addend, int factor) {
        return (((value * multiplier) + addend) * factor);
    }

   /**
    * A null text throws NullPointerException. The int result wraps on overflow.
    */
   public static final int b(String text, int offset, int factor) {
        return ((text.hashCode() + offset) * factor);
    }

   public static final int c(Map map, int offset, int factor) {
        // Map.hashCode is the sum of its entries' hashes, so an empty map gives 0 and c(emptyMap,
        // 1, 31) is 31. The result changes whenever the entries change.
        return ((map.hashCode() + offset) * factor);
    }

   /**
    * The message and value are joined with no separator, so "size" and 4 become "size4".
    */
   public static final ParserException d(String message, int value, Throwable cause) {
        return ParserException.createForMalformedContainer("" + message + value, cause);
    }

  /**
   * A new object is created on every call and handed to pack.a before it is returned, so the
   * caller gets whatever pack.a left in it.
   */
  public static final com.tencent.beacon.pack.a_2.a_3 e(com.tencent.beacon.pack.a_2 pack) {
        com.tencent.beacon.pack.a_2.a_3 result = new com.tencent.beacon.pack.a_2.a_3();
        pack.a(result);
        return result;
    }

    public static final ShareResult f(String first, String second) {
        Logger.logRemote(first, second);
        // A new ShareResult is returned on every call, once the log call returns. Nothing from the
        // log is placed in it.
        return new ShareResult();
    }

    /**
     * Stores the boxed value under key and returns result unchanged, ignoring what put returns.
     */
    public static Long g(long value, HashMap<Long, Long> map, Long key, long result) {
        map.put(key, value);
        return result;
    }

    public static String i(String text, int value) {
        // For example, i("n=", 5) gives "n=5".
        return text + value;
    }

    public static String j(String text, long value) {
        // The long is not narrowed, so j("t=", 3000000000L) gives "t=3000000000".
        return text + value;
    }

    public static String k(String first, String second, String third, String fourth, String fifth) {
        // Null parts appear as the text "null" in the result.
        return first + second + third + fourth + fifth;
    }

    public static String l(StringBuilder builder, String first, String second) {
        // The result includes whatever the builder already held, and the builder keeps the
        // appended text.
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder m(String prefix, int value, String suffix) {
        // For example, m("[", 7, "]") holds "[7]". n does the same for a long.
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder n(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder o(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder p(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * The map is filled before the builder is returned, so it changes even if the caller discards
     * the builder.
     */
    public static StringBuilder q(Throwable error, HashMap map, String messageKey, String typeKey, String prefix) {
        // If messageKey equals typeKey, only the class name remains, because the second put
        // replaces the first.
        map.put(messageKey, error.toString());
        map.put(typeKey, error.getClass().getSimpleName());
        return new StringBuilder().append(prefix);
    }

    public static HashMap r(String firstKey, String firstValue, String secondKey, String secondValue) {
        // If both keys are equal, the second value replaces the first, leaving one entry: r("k",
        // "a", "k", "b") is {k=b}.
        HashMap map = new HashMap();
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        return map;
    }

    public static void s(StringBuilder builder, int first, String separator, int second, String suffix) {
        // For example, s(b, 3, "x", 4, "!") appends "3x4!".
        builder.append(first).append(separator).append(second).append(suffix);
    }

    public static void t(StringBuilder builder, String prefix, char separator, String suffix) {
        // The char is appended as a character, not as its numeric code, so t(b, "a", ':', "b")
        // appends "a:b".
        builder.append(prefix).append(separator).append(suffix);
    }

    /**
     * The logged text is whatever the builder already holds, followed by error.toString().
     */
    public static void u(Throwable error, StringBuilder builder, String tag) {
        builder.append(error.toString());
        TLogger.e(tag, builder.toString());
    }

    /**
     * The callback runs on the handler's thread, not on the calling thread.
     */
    public static void v(Callback callback, Throwable error, Handler handler) {
        handler.post(new Connection2(callback, error));
    }

    /**
     * Returns true once the swap succeeds. It retries only while the field still holds the same
     * reference as expected, compared with == rather than equals, and returns false as soon as
     * another thread has stored something else.
     */
    public static boolean w(Unsafe unsafe, Object target, long offset, Object expected, Object update) {
        do {
            if(unsafe.compareAndSwapObject(target, offset, expected, update)) {
                return true;
            }
        } while(unsafe.getObject(target, offset) == expected);

        return false;
    }

    public static String x(String text, int value) {
        // Unlike i, a null text throws NullPointerException here, because the
        // StringBuilder(String) constructor rejects null. i(null, 1) gives "null1" instead.
        return new StringBuilder(text).append(value).toString();
    }
}
