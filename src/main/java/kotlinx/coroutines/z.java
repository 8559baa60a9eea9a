package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * The app's coroutine scope (background dispatcher; a failing child does not cancel the others).
 */
public class z implements CoroutineScope {
    private final CoroutineContext context = Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null));

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
