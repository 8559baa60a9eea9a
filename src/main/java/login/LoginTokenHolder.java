package login;

import com.tencent.qqlive.modules.vb.pb.impl.LoginTokenProvider;

/**
 * Login-state and extra token provider of the PB request head, set by PbServiceInitializer.
 */
public class LoginTokenHolder {
    /**
     * Null until PbServiceInitializer sets it; one provider serves the whole process.
     */
    public static LoginTokenProvider provider;
}
