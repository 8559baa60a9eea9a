package defaults;

import app.util2.Assertions;

/**
 * The DT reporter's defaults, used while its config sets none.
 */
public class Defaults {
    /**
     * One shared instance, so every reader sees the same Assertions object.
     */
    public static final Assertions assertions = new Assertions();
}
