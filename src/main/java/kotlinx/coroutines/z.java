package kotlinx.coroutines;

import app.router.RouteLauncher;
import com.tencent.storyverse.trouter.PageRouteLauncher;
import kotlin.coroutines.CoroutineContext;

/**
 * The app's coroutine scope (background dispatcher; a failing child does not cancel the others).
 */
public class z implements CoroutineScope {
    /** Verbose logging of the database helpers (galnerio). */
    public static boolean d;
    /** The route launcher TRouter's openPage/closePage use (set from b at start). */
    public static RouteLauncher a;
    public static RouteLauncher b = new PageRouteLauncher();

    /**
     * One context for each instance, built when the instance is created.
     */
    private final CoroutineContext context = Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null));

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    /**
     * Binary search of value in the first size entries of a sorted array: its index, or the
     * bitwise complement of where it would go.
     */
    public static int c(int[] array, int size, int value) {
        int low = 0;
        // With size 0 the loop never runs and ~0 = -1 is returned without touching the array.
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            if (array[mid] < value) {
                low = mid + 1;
            } else if (array[mid] > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Not found gives a negative result. For example, 5 in {1, 3, 7} ends with low 2 and
        // returns -3.
        return ~low;
    }
}
