/*
 * Wraps one MMKV file opened in multi-process mode and holds observers keyed by string. Each put
 * method encodes the value and calls the matching observers in this process directly. Only when
 * the encode returned true and the caller allowed it does it ask kvSender to announce the change,
 * so that other processes re-read the value and call notifyObservers there. Objects are stored as
 * Gson JSON and read back through getObject. init must run before any get or put, because it opens
 * mmkv and sets the collaborators.
 */
package app.kv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Set;

import app.audio.CostReporter;
import app.keyvalue.KvObjectCallback;
import app.keyvalue.KvObserver;
import app.support.PhotoHelper;
import util.handler.HandlerExecutor;

public class KvStore extends ObserverHolder {
    public MMKV mmkv;

    public KvExecutor executor;
    public KvSender kvSender;
    public PhotoHelper exceptionReporter;

    public String fileName;
    public String processName;

    public KvStore(String fileName, String processName, KvExecutor executor, PhotoHelper exceptionReporter) {
        super(0);
        // This constructor gives each store its own KvBroadcastNotifier, but the notifier's queue
        // and settings are static, so every store shares them.
        KvBroadcastNotifier broadcastNotifier;
        {
            broadcastNotifier = new KvBroadcastNotifier();
        }

        init(fileName, processName, executor, broadcastNotifier, exceptionReporter);
    }

    public KvStore(String fileName, String processName, KvExecutor executor, KvSender broadcastNotifier, PhotoHelper exceptionReporter) {
        super(0);
    }

    public void init(String fileName, String processName, KvExecutor executor, KvSender broadcastNotifier, PhotoHelper exceptionReporter) {
        this.fileName = fileName;
        this.processName = processName;
        // Multi-process mode lets other processes open the same file, which is what allows a
        // receiving process to re-read the writer's value.
        this.mmkv = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE);
        this.executor = executor;
        this.kvSender = broadcastNotifier;
        this.exceptionReporter = exceptionReporter;
    }

    public boolean addObserver(KvObserver observer) {
        // Keyless observers are refused because notifyObservers matches observers by calling
        // key.equals.
        if (observer == null || TextUtils.isEmpty(observer.key)) {
            return false;
        }
        return super.add(observer);
    }

    /**
     * Sets value and callerProcessName on each observer with a matching key before calling it, so
     * the observer reads the new value from its own fields. Put methods pass their encode result
     * as isPostValue, so success leads to notifyChanged and failure to onChanged; the broadcast
     * receiver passes true.
     */
    public void notifyObservers(String key, Object newValue, String callerProcessName, boolean isPostValue) {
        final ArrayList<KvObserver> observers = (ArrayList<KvObserver>) getObservers();
        for (KvObserver observer : observers) {
            if (observer.key.equals(key)) {
                observer.value = newValue;
                observer.callerProcessName = callerProcessName;
                if (isPostValue) {
                    observer.notifyChanged();
                } else {
                    observer.onChanged();
                }
            }
        }
    }

    /**
     * The notifyObservers flag controls only the cross-process broadcast. Local observers are
     * called even when the flag is off or the encode fails or throws, and in that case they get
     * onChanged.
     */
    public void putIntAndNotify(String key, int value, boolean notifyObservers) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);

        if (!isChange || !notifyObservers) {
            return;
        }
        kvSender.notifyChange(fileName, key, "value_type_int");
    }

    /**
     * Acts like putIntAndNotify with the flag fixed to true, so a successful encode is always
     * broadcast.
     */
    public void putInt(String key, int value) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);

        if (!isChange) {
            return;
        }

        kvSender.notifyChange(fileName, key, "value_type_int");
    }


    public void putLong(String key, long value, boolean notifyObservers) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }

        kvSender.notifyChange(fileName, key, "value_type_long");
    }

    public void putString(String key, String value, boolean notifyObservers) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }

        kvSender.notifyChange(fileName, key, "value_type_string");
    }

    public void putBoolean(String key, boolean value, boolean notifyObservers) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }
        kvSender.notifyChange(fileName, key, "value_type_boolean");
    }

    public void putFloat(String key, float value, boolean notifyObservers) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }

        kvSender.notifyChange(fileName, key, "value_type_float");
    }

    public void putDouble(String key, double value, boolean notifyObservers) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }

        kvSender.notifyChange(fileName, key, "value_type_double");
    }

    /**
     * Observers in this process receive the original object while the file holds its JSON. A null
     * value is stored as a null string and announced with a null class.
     */
    public void putObject(String key, Object value, boolean notifyObservers) {
        String valueString = null;
        if (value != null) {
            Gson gson = new Gson();
            valueString = gson.toJson(value);
        }
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, valueString);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }

        if (value == null) {
            kvSender.notifyChangeWithClass(fileName, key, null);
        } else {
            // The runtime class is sent, so the receiver deserializes into that concrete class.
            kvSender.notifyChangeWithClass(fileName, key, value.getClass());
        }
    }

    /**
     * Returns null when the key is absent, since Gson returns null for null input, or when the
     * text does not parse as type. Parse failures are logged with the raw text and reported when
     * exceptionReporter is set.
     */
    public <T> T getObject(String key, Class<T> type) {
        String valueString = mmkv.getString(key, null);
        T value = null;
        Gson gson = new Gson();
        try {
            value = gson.fromJson(valueString, type);
        } catch (Exception e) {
            CostReporter.log("VBMMKV", "getObjSync() error, json str:" + valueString);
            if (this.exceptionReporter != null) {
                this.exceptionReporter.logKvException(e);
            }
        }
        return value;
    }

    public void putStringSet(String key, Set<String> value, boolean notifyObservers) {
        boolean isChange = false;
        // A null set is neither written nor broadcast; local observers still receive null, through
        // onChanged.
        if (value == null) {
            notifyObservers(key, null, processName, isChange);
            return;
        }

        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }

        kvSender.notifyChange(fileName, key, "value_type_string_set");
    }

    public void putBytes(String key, byte[] value, boolean notifyObservers) {
        boolean isChange = false;
        try {
            final boolean result = mmkv.encode(key, value);
            isChange = result;
        } catch (Exception e) {
            this.exceptionReporter.logKvException(e);
        }
        notifyObservers(key, value, processName, isChange);
        if (!isChange || !notifyObservers) {
            return;
        }

        kvSender.notifyChange(fileName, key, "value_type_bytes");
    }

    /**
     * The executor must be a HandlerExecutor for this cast to succeed. The callback fires on the
     * handler thread after putObject returns, whether or not the encode succeeded.
     */
    public void putAsync(final String key, final Object value, final KvObjectCallback callback, final boolean notifyObservers) {
        ((HandlerExecutor) executor).handler.post(new Runnable() {
            @Override
            public void run() {
                putObject(key, value, notifyObservers);
                if (callback != null) {
                    callback.onValueChanged(key, value);
                }
            }
        });
    }


}
