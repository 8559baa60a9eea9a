package app.login.wrapper;

/** The owner of the wrapper's callback proxies (LoginWrapperProxy), which drops them when done. */
public interface LoginWrapperOwner {
}
