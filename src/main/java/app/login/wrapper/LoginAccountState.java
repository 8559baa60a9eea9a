package app.login.wrapper;

import app.upload2.LoggerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Which login type is the current account (state 1) and which are added accounts (state 2). A
 * login marks the state it will give (markPending) before the service answers.
 */
public class LoginAccountState {
    /**
     * A TreeMap, so the loops visit login types in ascending order.
     */
    private final Map<Integer, Integer> states = new TreeMap<>();
    /**
     * Starts at 1, the current-account state.
     */
    private int lastState = 1;

    public synchronized void markPending(int state) {
        lastState = state;
    }

    public synchronized int getLastState() {
        return lastState;
    }

    public synchronized void setState(int loginType, int state) {
        if (state == 1) {
            // one current account: a former current one becomes an added account
            for (Map.Entry<Integer, Integer> entry : states.entrySet()) {
                if (entry.getValue() == 1) {
                    entry.setValue(2);
                }
            }
        }
        // State 0 removes the login type.
        if (state == 0) {
            states.remove(loginType);
        } else {
            // For example, with type 1 current and type 2 added, setState(2, 1) leaves 1 added and
            // 2 current.
            states.put(loginType, state);
        }
    }

    /** The current account's type; before any login this run, the type last logged in with. */
    public synchronized int getCurrentType() {
        for (Map.Entry<Integer, Integer> entry : states.entrySet()) {
            if (entry.getValue() == 1) {
                return entry.getKey();
            }
        }
        // Gives 0 when there is no login service.
        return LoggerHolder.loginService != null ? LoggerHolder.loginService.getLocalLastLoginType() : 0;
    }

    public synchronized List<Integer> getOtherTypes() {
        List<Integer> types = new ArrayList<>();
        int current = getCurrentType();
        for (Map.Entry<Integer, Integer> entry : states.entrySet()) {
            // The key is unboxed, so the types are compared as ints, not by reference.
            if (entry.getKey() != current) {
                types.add(entry.getKey());
            }
        }
        return types;
    }

    /**
     * True only for the current account's type, never for an added one.
     */
    public synchronized boolean getStateOf(int loginType) {
        return getCurrentType() == loginType;
    }
}
