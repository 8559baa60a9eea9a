package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Captures the type argument of a subclass, e.g. HttpResult<UpgradeStrategy>, for Gson. */
public abstract class TypeReference<T> {
    public final Type type;

    protected TypeReference() {
        // Works only for a direct, parameterized subclass such as new
        // TypeReference<List<String>>() {}; otherwise the cast throws ClassCastException.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
