/*
 * Uses reflection to find methods that carry the runtime ReportApi annotation and records each as
 * a triple of slash-separated class name, method name and JVM-style descriptor, such as
 * (ILjava/lang/String;)V for a void method taking an int and a String. Results accumulate in the
 * signatures list across calls, so scanning the same class twice adds duplicate entries.
 * Reflection failures are swallowed, keeping whatever was gathered so far.
 */
package com.tencent.qimei.codez.reflection;

import strings.LogFormatter;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class NativeMethodScanner {

    /**
     * Each entry is {className, methodName, descriptor}.
     */
    public final ArrayList<String[]> signatures;

    public NativeMethodScanner() {
        signatures = new ArrayList<>();
    }

    /**
     * Each primitive and void maps to its one-letter code. Array names keep their form with dots
     * replaced by slashes; any other name becomes "L" + name with slashes + ";".
     */
    public final String toDescriptor(String className) {
        switch (className) {
            case "int":
                return "I";
            case "boolean":
                return "Z";
            case "char":
                return "C";
            case "float":
                return "F";
            case "double":
                return "D";
            case "short":
                return "S";
            case "long":
                return "J";
            case "byte":
                return "B";
            case "void":
                return "V";
            default:
                if (className.startsWith("[")) {
                    return className.replace('.', '/');
                }
                // Nested classes keep the $ that getName gives them, e.g. java.util.Map$Entry
                // becomes Ljava/util/Map$Entry;.
                return LogFormatter.concat("L", className.replace('.', '/'), ";");
        }
    }

    /**
     * Only methods declared directly on this class are checked, not inherited ones; a class with
     * no declared methods returns at once.
     */
    public void collectAnnotatedMethods(Class<?> currentClass) {
        try {
            Method[] declaredMethods = currentClass.getDeclaredMethods();
            if (declaredMethods.length == 0) {
                return;
            }
            for (Method method : declaredMethods) {
                ReportApi annotation = method.getAnnotation(ReportApi.class);
                // instanceof is false for null, so unannotated methods are skipped.
                if (annotation instanceof ReportApi) {
                    addSignature(currentClass, method);
                }
            }
        } catch (Exception e) {

        }
    }

    public final void addSignature(Class<?> currentClass, Method method) {
        // getCanonicalName is null for anonymous and local classes, so their methods are dropped;
        // for a nested class it uses dots, so a.B.C becomes a/B/C, unlike getName's a.B$C.
        String className = currentClass.getCanonicalName();
        if (className == null) {
            return;
        }
        className = className.replace('.', '/');
        final String methodName = method.getName();
        final StringBuilder signature = new StringBuilder();
        try {
            Class<?>[] types = method.getParameterTypes();
            int parameterCount;
            // Method.getParameterCount exists only from API 26; both branches give the same count
            // as types.length.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                parameterCount = method.getParameterCount();
            } else {
                parameterCount = types.length;
            }
            signature.append("(");
            for (int i = 0; i < parameterCount; i++) {
                signature.append(toDescriptor(types[i].getName()));
            }
            signature.append(")");
            signature.append(toDescriptor(method.getReturnType().getName()));
        } catch (Exception ignored) {
        }
        // If building the descriptor fails midway, the partial text is still recorded, e.g. "(I"
        // with no closing part.
        signatures.add(new String[]{className, methodName, signature.toString()});
    }
}
