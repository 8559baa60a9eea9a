package app.auth;

/**
 * The QQ Connect session the share statistics are reported for.
 */
public class Session {
    public String openId;
    public String appId;
}
