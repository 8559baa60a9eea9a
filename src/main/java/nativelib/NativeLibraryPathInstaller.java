package nativelib;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a directory first on a dex class loader's native library path, so System.loadLibrary finds
 * the libraries in it.
 */
public class NativeLibraryPathInstaller {

    /** False when the loader is not a dex class loader or its path cannot be changed. */
    public static boolean install(ClassLoader classLoader, File dir) {
        // Reads BaseDexClassLoader internals by reflection. Any missing field or method, or a type
        // mismatch, ends in false.
        try {
            Object pathList = field(classLoader.getClass(), "pathList").get(classLoader);
            Field dirsField = field(pathList.getClass(), "nativeLibraryDirectories");
            @SuppressWarnings("unchecked")
            List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
            // Removing first keeps the directory listed once, at the front, even if it was already
            // present.
            dirs.remove(dir);
            dirs.add(0, dir);
            dirsField.set(pathList, dirs);
            // The lookup elements are rebuilt from the app directories followed by the system
            // ones. Changing the directory list alone does not change where libraries are found.
            List<File> all = new ArrayList<>(dirs);
            @SuppressWarnings("unchecked")
            List<File> systemDirs = (List<File>) field(pathList.getClass(), "systemNativeLibraryDirectories").get(pathList);
            all.addAll(systemDirs);
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
            make.setAccessible(true);
            // makePathElements is static, hence invoke with a null receiver.
            field(pathList.getClass(), "nativeLibraryPathElements").set(pathList, make.invoke(null, all));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks superclasses because the field may be declared on a parent class rather than the
        // loader's own class.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
