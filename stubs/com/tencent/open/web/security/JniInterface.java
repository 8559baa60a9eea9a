package com.tencent.open.web.security;

/**
 * Stands in for the QQ Connect SDK's security library (native in the SDK): whether it is loaded,
 * and the passwords it keeps for the sign-in page. The stand-in has nothing native to load and
 * keeps no passwords.
 */
public class JniInterface {
    public static boolean a;

    /** Loads the library. */
    public static void a() {
        a = true;
    }

    public static void clearAllPWD() {
    }
}
