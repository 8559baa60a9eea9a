/*
 * Unlike MMKV, nothing is memory-mapped here: reads come from an in-memory map that is reloaded
 * whenever the file's modified time xor length changes, and each write saves to a .tmp file that
 * is then renamed over the old one.
 */
package com.tencent.mmkv;

import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the MMKV key-value library (com.tencent.mmkv): only the members the app calls.
 * Each id keeps its values in one file under the root given to initialize; every write rewrites
 * the file, and a read first reloads it when another instance or process has changed it.
 */
public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final ReentrantLock lock = new ReentrantLock();
    private long loadedStamp = -1;

    private MMKV(File file) {
        this.file = file;
    }

    /** No native library backs this stand-in, so the loader is not needed. */
    public static String initialize(String root, LibLoader loader) {
        rootDir = root;
        new File(root).mkdirs();
        return root;
    }

    /**
     * The mode argument is ignored here, unlike MMKV, where MULTI_PROCESS_MODE makes the instance
     * coordinate with other processes.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        synchronized (instances) {
            File file = new File(rootDir, mmapID);
            MMKV kv = instances.get(file.getPath());
            if (kv == null) {
                kv = new MMKV(file);
                instances.put(file.getPath(), kv);
            }
            return kv;
        }
    }

    /** Anonymous shared memory is not modelled: the values live in a file like any other id. */
    public static MMKV mmkvWithAshmemID(android.content.Context context, String mmapID, int size, int mode, String cryptKey) {
        return mmkvWithID(mmapID, mode);
    }

    private synchronized Object read(String key) {
        reloadIfChanged();
        return values.get(key);
    }

    private synchronized boolean write(String key, Object value) {
        reloadIfChanged();
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    private void reloadIfChanged() {
        long stamp = file.exists() ? file.lastModified() ^ file.length() : 0;
        if (stamp == loadedStamp) {
            return;
        }
        values.clear();
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    String key = in.readUTF();
                    values.put(key, readValue(in));
                }
            } catch (IOException e) {
                values.clear();
            }
        }
        loadedStamp = stamp;
    }

    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                writeValue(out, e.getValue());
            }
        } catch (IOException e) {
            return false;
        }
        if (!tmp.renameTo(file)) {
            return false;
        }
        loadedStamp = file.lastModified() ^ file.length();
        return true;
    }

    private static void writeValue(DataOutputStream out, Object v) throws IOException {
        if (v instanceof Integer) { out.writeByte(1); out.writeInt((Integer) v); }
        else if (v instanceof Long) { out.writeByte(2); out.writeLong((Long) v); }
        else if (v instanceof Float) { out.writeByte(3); out.writeFloat((Float) v); }
        else if (v instanceof Double) { out.writeByte(4); out.writeDouble((Double) v); }
        else if (v instanceof Boolean) { out.writeByte(5); out.writeBoolean((Boolean) v); }
        else if (v instanceof String) { out.writeByte(6); writeBytes(out, ((String) v).getBytes("UTF-8")); }
        else if (v instanceof byte[]) { out.writeByte(7); writeBytes(out, (byte[]) v); }
        else {
            Set<?> set = (Set<?>) v;
            out.writeByte(8);
            out.writeInt(set.size());
            for (Object s : set) {
                writeBytes(out, String.valueOf(s).getBytes("UTF-8"));
            }
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    private static Object readValue(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 1: return in.readInt();
            case 2: return in.readLong();
            case 3: return in.readFloat();
            case 4: return in.readDouble();
            case 5: return in.readBoolean();
            case 6: return new String(readBytes(in), "UTF-8");
            case 7: return readBytes(in);
            default:
                int n = in.readInt();
                Set<String> set = new HashSet<>();
                for (int i = 0; i < n; i++) {
                    set.add(new String(readBytes(in), "UTF-8"));
                }
                return set;
        }
    }

    public boolean encode(String key, int value) { return write(key, value); }
    public boolean encode(String key, long value) { return write(key, value); }
    public boolean encode(String key, float value) { return write(key, value); }
    public boolean encode(String key, double value) { return write(key, value); }
    public boolean encode(String key, boolean value) { return write(key, value); }
    public boolean encode(String key, String value) { return write(key, value); }
    public boolean encode(String key, byte[] value) { return write(key, value); }
    public boolean encode(String key, Set<String> value) { return write(key, value == null ? null : new HashSet<>(value)); }

    private Object typed(String key, Class<?> type) {
        Object v = read(key);
        return type.isInstance(v) ? v : null;
    }

    public int getInt(String key, int defValue) { Object v = typed(key, Integer.class); return v != null ? (Integer) v : defValue; }
    public long getLong(String key, long defValue) { Object v = typed(key, Long.class); return v != null ? (Long) v : defValue; }
    public long decodeLong(String key, long defValue) { return getLong(key, defValue); }
    public float getFloat(String key, float defValue) { Object v = typed(key, Float.class); return v != null ? (Float) v : defValue; }
    public double decodeDouble(String key, double defValue) { Object v = typed(key, Double.class); return v != null ? (Double) v : defValue; }
    public boolean getBoolean(String key, boolean defValue) { Object v = typed(key, Boolean.class); return v != null ? (Boolean) v : defValue; }
    public String getString(String key, String defValue) { Object v = typed(key, String.class); return v != null ? (String) v : defValue; }
    public byte[] decodeBytes(String key) { return (byte[]) typed(key, byte[].class); }

    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key, Set<String> defValue) {
        Object v = typed(key, Set.class);
        return v != null ? new HashSet<>((Set<String>) v) : defValue;
    }

    public synchronized String[] allKeys() {
        reloadIfChanged();
        return values.keySet().toArray(new String[0]);
    }

    public boolean containsKey(String key) { return read(key) != null; }

    public MMKV remove(String key) { write(key, null); return this; }

    public synchronized MMKV clear() {
        values.clear();
        save();
        return this;
    }

    public synchronized long count() {
        reloadIfChanged();
        return values.size();
    }

    /** Copies every entry of the preferences; returns how many were taken. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Set) {
                @SuppressWarnings("unchecked") Set<String> set = (Set<String>) v;
                encode(e.getKey(), set);
            } else if (v != null) {
                write(e.getKey(), v);
            }
        }
        return all.size();
    }

    /**
     * Locks only within this process, unlike MMKV, whose lock also excludes other processes.
     */
    public void lock() { lock.lock(); }
    public boolean tryLock() { return lock.tryLock(); }
    public void unlock() { lock.unlock(); }

    /** Writes are already on disk when encode returns. */
    public void apply() { }
    public boolean commit() { return true; }
    /**
     * Does nothing here, unlike MMKV, where trim shrinks the file after deletions.
     */
    public void trim() { }
}
