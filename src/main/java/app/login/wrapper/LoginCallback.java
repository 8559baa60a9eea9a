package app.login.wrapper;

/** A login's progress and result, as the login service reports it (LoginResultProxy passes it on). */
public interface LoginCallback extends com.tencent.qqlive.modules.vb.loginservice.LoginCallback {
}
