package app.kv;

/**
 * The executor the KV stores run their asynchronous work on (util.handler.HandlerExecutor).
 */
public interface KvExecutor {
}
