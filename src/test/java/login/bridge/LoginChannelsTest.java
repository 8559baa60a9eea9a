/*
 * Registers four login channel handlers on a Robolectric FlutterEngine, each wrapping one
 * recording LoginMessages.LoginApi proxy from DartSide.host, then sends messages the way Dart
 * would through DartSide.call. The proxy adds each host call to calls as its method name followed
 * by its arguments, and returns the answers entry for that method name. The test can therefore
 * check both what the host received and what came back in the reply. The refresh call carries a
 * null second argument and is rejected before it reaches the host, which is why only three calls
 * are recorded.
 */
package login.bridge;

import static org.junit.Assert.assertEquals;
import static pigeon.DartSide.call;
import static pigeon.DartSide.error;
import static pigeon.DartSide.result;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pigeon.DartSide;

/** "dev.flutter.pigeon.LoginServiceNaviveApi.*" called from Dart, registered as SvFlutterPlugin does. */
@RunWith(RobolectricTestRunner.class)
public class LoginChannelsTest {
    /**
     * Each channel name is this prefix plus the method name, and registration and the calls below
     * must build the same string for a message to reach its handler.
     */
    private static final String PREFIX = "dev.flutter.pigeon.LoginServiceNaviveApi.";

    @Test
    public void loginCallsAndAccountsCrossTheChannels() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        List<Object[]> calls = new ArrayList<>();
        Map<String, Object> answers = new HashMap<>();
        // Keys in answers are host method names, which differ from the channel names; the login
        // channel, for example, reaches the host's login2.
        LoginMessages.LoginApi api = DartSide.host(LoginMessages.LoginApi.class, calls, answers);
        // The same handler class with a different number serves a different channel; the answers
        // used below show that LoginHandler with 0 reaches login2 and with 1 reaches
        // getLoginAccount2.
        Object[][] channels = {{"login", new LoginHandler(api, 0)}, {"getLoginAccount", new LoginHandler(api, 1)},
                {"getAllLoginAccounts", new TypeQueryHandler(api, 1)}, {"refresh", new RefreshHandler(api, 0)}};
        for (Object[] channel : channels) {
            // Both sides use LoginCodec.INSTANCE, so LoginAccount values encode and decode as that
            // class rather than as plain maps.
            new BasicMessageChannel<>(engine.getDartExecutor(), PREFIX + channel[0], LoginMessages.LoginCodec.INSTANCE)
                    .setMessageHandler((BasicMessageChannel.MessageHandler<Object>) channel[1]);
        }
        LoginMessages.LoginAccount account = new LoginMessages.LoginAccount();
        account.loginType = 2L;
        account.loggedIn = true;
        account.videoUserId = 100200300400L;
        account.nickName = "n";
        // login2 answers 42L, which comes back as the login reply's result and is checked at the
        // session assertion.
        answers.put("login2", 42L);
        answers.put("getLoginAccount2", account);
        answers.put("getAllLoginAccounts2", Collections.singletonList(account));

        // The arguments 2, 1 and true are sent as an Integer, an Integer and a Boolean, yet the
        // assertions below expect the host to see 2L and 1L.
        Object session = result(call(engine, PREFIX + "login", LoginMessages.LoginCodec.INSTANCE, 2, 1, true));
        // Casting null to Object[] makes args itself null, so DartSide.call sends a null message
        // instead of a list holding one null.
        LoginMessages.LoginAccount current = (LoginMessages.LoginAccount) result(call(engine, PREFIX + "getLoginAccount", LoginMessages.LoginCodec.INSTANCE, (Object[]) null));
        List<?> all = (List<?>) result(call(engine, PREFIX + "getAllLoginAccounts", LoginMessages.LoginCodec.INSTANCE, (Object[]) null));
        // The second argument is null, so the reply carries an error whose message names
        // priorityArg, and no host call is added.
        Map<String, Object> noPriority = error(call(engine, PREFIX + "refresh", LoginMessages.LoginCodec.INSTANCE, 1, null));

        assertEquals(42L, session);
        assertEquals("login2", calls.get(0)[0]);
        assertEquals(2L, calls.get(0)[1]);
        assertEquals(1L, calls.get(0)[2]);
        assertEquals(true, calls.get(0)[3]);
        assertEquals(Long.valueOf(100200300400L), current.videoUserId);
        assertEquals(Boolean.TRUE, current.loggedIn);
        assertEquals("n", current.nickName);
        assertEquals(Long.valueOf(2), ((LoginMessages.LoginAccount) all.get(0)).loginType);
        assertEquals("java.lang.NullPointerException: priorityArg unexpectedly null.", noPriority.get("message"));
        // Three calls, from login, getLoginAccount and getAllLoginAccounts; refresh failed before
        // reaching the host.
        assertEquals(3, calls.size());
    }
}
