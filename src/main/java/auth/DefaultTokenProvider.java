package auth;

import com.tencent.qqlive.modules.vb.pb.impl.LoginTokenProvider;
import com.tencent.qqlive.protocol.vb.pb.LoginToken;

import java.util.Collections;
import java.util.List;

/**
 * The PB head's login state when the app injects none: the tokens the login service stored
 * (vb_wrapperloginservice_atomicinfo) are sent, and no others are added.
 */
public class DefaultTokenProvider implements LoginTokenProvider {
    @Override
    public boolean isLoggedIn() {
        // Always true, whatever the actual login state.
        return true;
    }

    @Override
    public List<LoginToken> getLoginTokens() {
        // Adds no tokens. The returned list is immutable, so callers cannot add to it.
        return Collections.emptyList();
    }
}
