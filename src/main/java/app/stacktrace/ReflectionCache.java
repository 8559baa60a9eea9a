/*
 * Static holder for a getter, setter and invoker Method triple. EMPTY has all three set to null,
 * and cached starts as null.
 */
package app.stacktrace;

import java.lang.reflect.Method;

public final class ReflectionCache {

  public static final MethodSet EMPTY = new MethodSet(null, null, null);
  public static MethodSet cached = null;

  public static final class MethodSet {
    public final Method getter;
    public final Method setter;
    public final Method invoker;

    public MethodSet(Method getter, Method setter, Method invoker) {
      this.getter = getter;
      this.setter = setter;
      this.invoker = invoker;
    }
  }

}
