package app.dispatch;

import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * The domain-schedule rules (host and interface to target host) that PB requests are checked
 * against; none until rules are set.
 */
public final class DefaultRuleListener implements RuleCallback {
    /**
     * Volatile, so a rule list set on one thread is seen whole by the request threads.
     */
    public volatile List<RuleItem> rules;

    @Override
    public void handleRequest(BaseRequestInfo info, Map<String, ByteString> payload) {
    }

    @Override
    public void handleResponse(BaseRequestInfo info, Map<String, ByteString> response) {
    }
}
