package app.kv;

/**
 * Decides when queued KV changes are broadcast (ScheduledSender).
 */
public interface SendScheduler {
}
