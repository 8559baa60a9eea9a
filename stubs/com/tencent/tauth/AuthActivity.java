package com.tencent.tauth;

import android.app.Activity;

/** Stands in for the QQ Connect SDK's sign-in callback activity, which the SDK requires in the manifest. */
public class AuthActivity extends Activity {
}
