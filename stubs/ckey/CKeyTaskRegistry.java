// Stand-in for the player SDK's registry of the CKey start tasks run in this process.
package ckey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The CKey start tasks that have run in this process. */
public class CKeyTaskRegistry {
    private static final CKeyTaskRegistry INSTANCE = new CKeyTaskRegistry();

    public final List<Runnable> tasks = new CopyOnWriteArrayList<>();

    public static CKeyTaskRegistry getInstance() {
        return INSTANCE;
    }
}
