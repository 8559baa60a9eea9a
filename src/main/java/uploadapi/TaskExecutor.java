package uploadapi;

/**
 * The executor the upload task store runs its database work with.
 */
public interface TaskExecutor {
}
