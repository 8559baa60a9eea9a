package com.tencent.connect.common;

import android.app.Activity;

/** Stands in for the QQ Connect SDK's helper activity, which the SDK requires in the manifest. */
public class AssistActivity extends Activity {
}
