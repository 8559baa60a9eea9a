package kotlinx.coroutines;

import app.router.RouteLauncher;
import com.tencent.storyverse.trouter.PageRouteLauncher;
import kotlin.coroutines.CoroutineContext;

/**
 * The app's coroutine scope (background dispatcher; a failing child does not cancel the others).
 */
public class z implements CoroutineScope {
    /** The route launcher TRouter's openPage/closePage use (set from b at start). */
    public static RouteLauncher a;
    public static RouteLauncher b = new PageRouteLauncher();

    private final CoroutineContext context = Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null));

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
