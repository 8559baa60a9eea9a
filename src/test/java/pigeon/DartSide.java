package pigeon;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MessageCodec;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Plays the Dart side of pigeon channels in tests, and records what reaches a host API. */
public final class DartSide {
    /**
     * A sentinel distinct from null, since null is a possible reply and must not read as "no
     * reply".
     */
    private static final Object NO_REPLY = new Object();

    /** Sends [args...] as Dart's generated code does and returns the decoded reply. */
    public static Object call(FlutterEngine engine, String channel, MessageCodec<Object> codec, Object... args) {
        Object[] reply = {NO_REPLY};
        new BasicMessageChannel<>(engine.getDartExecutor().getDartMessenger(), channel, codec)
                .send(args == null ? null : new ArrayList<>(Arrays.asList(args)), r -> reply[0] = r);
        // Only replies given during send count; a handler that replies later on another thread
        // fails here.
        if (reply[0] == NO_REPLY) {
            throw new AssertionError("no reply on " + channel);
        }
        return reply[0];
    }

    /**
     * A host API that adds each call to calls as "method" followed by its arguments, and answers
     * with answers.get(method) (thrown when it is a Throwable).
     */
    public static <T> T host(Class<T> api, List<Object[]> calls, Map<String, Object> answers) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            // args is null for a method without parameters.
            if (args != null) {
                call.addAll(Arrays.asList(args));
            }
            calls.add(call.toArray());
            Object answer = answers.get(method.getName());
            if (answer instanceof Throwable) {
                // A checked exception the interface does not declare reaches the caller wrapped in
                // UndeclaredThrowableException.
                throw (Throwable) answer;
            }
            // A method with no answer returns null, which fails with NullPointerException for a
            // primitive return type.
            return answer;
        }));
    }

    /** The "error" entry of a pigeon reply. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> error(Object reply) {
        // null when the reply has no error.
        return (Map<String, Object>) ((Map<String, Object>) reply).get("error");
    }

    /** The "result" entry of a pigeon reply, failing on an error reply. */
    @SuppressWarnings("unchecked")
    public static Object result(Object reply) {
        Map<String, Object> map = (Map<String, Object>) reply;
        if (map.containsKey("error")) {
            throw new AssertionError("error reply " + map.get("error"));
        }
        return map.get("result");
    }
}
