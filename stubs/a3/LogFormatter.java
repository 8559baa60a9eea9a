package a3;

import app.auth.Session;
import report.ShareReporter;

/** Stands in for the QQ Connect SDK's share-failure report: one report line for the session with the result code. */
public final class LogFormatter {
    public static void report(Session session, int result, ShareReporter reporter) {
        reporter.report(session.openId, session.appId, String.valueOf(result));
    }
}
