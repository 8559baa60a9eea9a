/*
 * Builds dynamic proxies for a single interface and forwards each call by reflection to a target
 * object. createHandler wraps the target, and newProxy pairs the handler with the interface. For
 * every call, the handler looks up the method again by its declaring class name, method name and
 * parameter types in the target's class loader. The interface the proxy implements and the one the
 * target implements can therefore come from different loaders.
 */
package app.proxy;

import androidx.annotation.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 代理类
 */
public class ProxyFactory {

    /**
     * 构建出代理对象
     *
     * @param superInterface     所实现的基接口
     * @param invocationHandler  反射调用器
     * @param <T>                具体代理对象
     * @return                   代理对象，invocationHandler为空时返回null
     */
    public static <T> T newProxy(Class<T> superInterface, InvocationHandler invocationHandler) {
        // A null handler returns null instead of throwing.
        if (invocationHandler == null) {
            return null;
        }
        // The proxy is defined in ProxyFactory's loader, so superInterface must be an interface
        // visible from it; otherwise Proxy throws IllegalArgumentException.
        return superInterface.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(),
                new Class[]{superInterface}, invocationHandler));
    }

    /**
     *
     * @param target 需要代理对象
     * @return       反射调用器
     */
    public static InvocationHandler createHandler(final Object target) {
        return new ReflectiveInvocationHandler(target);
    }

    /**
     * 反射调用器
     */
    public static class ReflectiveInvocationHandler implements InvocationHandler {
        public final Object target;

        public ReflectiveInvocationHandler(Object target) {
            // A null target is accepted here but fails with NullPointerException on the first
            // proxied call.
            this.target = target;
        }

        /**
         * 拦截器，最终方法回调用object的方法
         * @param proxy  代理对象
         * @param method 调用的方法
         * @param args   方法参数
         * @return       返回值
         */
        @Override
        @Nullable
        public Object invoke(Object proxy, Method method, @Nullable Object[] args)
                throws Throwable {
            // 用目标对象的类加载器重新查找接口方法，再在目标对象上调用
            ClassLoader loader = target.getClass().getClassLoader();
            Class<?> runtimeClass;
            try {
                // Loads and initializes the interface class by name in the target's loader.
                runtimeClass =
                        Class.forName(method.getDeclaringClass().getName(), true, loader);
                Class<?>[] parameterTypes = method.getParameterTypes();
                // The parameter types come from the proxy-side Method, so the lookup succeeds only
                // if those types resolve to the same classes in the target's loader.
                Method delegateMethod = runtimeClass.getDeclaredMethod(method.getName(), parameterTypes);
                // args is null for no-argument methods, which Method.invoke accepts.
                return delegateMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapped so the caller sees the exception the target itself threw.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup and access failures surface as an unchecked exception.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }
}
