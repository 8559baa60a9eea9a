/*
 * Holds an SQL string with its positional arguments and prepares both for running and for logging.
 * getArguments builds the array handed to the database and turns list arguments into byte arrays.
 * stringify and convertMap render byte arrays and nested maps as readable text for toString and
 * the debug logs. substituteParameters writes Integer and Long arguments into their '?' slots, but
 * returns the command unchanged whenever placeholders and arguments cannot be matched one to one.
 */
package galnerio;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.z;

/**
 * SQL statement with its arguments.
 */
public class SqlCommand {

    public final String sql;
    /**
     * Never null, because the constructor replaces a null list with an empty one;
     * substituteParameters and equals rely on this when they call size().
     */
    public final List<Object> arguments;

    /**
     * Builds a fresh array in argument order, and null arguments stay null. Each List argument is
     * read as Integers, so a non-Integer element throws ClassCastException and a null element
     * throws NullPointerException on unboxing.
     */
    public Object[] getArguments() {
        List<Object> converted = new ArrayList<>();
        if (arguments != null) {
            for (Object arg : arguments) {
                Object _arg = arg;
                if (_arg != null) {
                    if (z.d) {
                        Log.d("Galnerio", "arg " + _arg.getClass().getCanonicalName() + " " + stringify(_arg));
                    }
                    // a list of integers is passed on as a byte array
                    if (_arg instanceof List) {
                        List<Integer> list = (List<Integer>) _arg;
                        byte[] bytes = new byte[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            // Unboxing and then narrowing keeps only the low 8 bits, so 255
                            // becomes -1 and 300 becomes 44.
                            bytes[i] = (byte) (int) list.get(i);
                        }
                        _arg = bytes;
                    }
                    if (z.d) {
                        Log.d("Galnerio", "arg " + _arg.getClass().getCanonicalName() + " " + stringify(_arg));
                    }
                }
                converted.add(_arg);
            }
        }
        return converted.toArray(new Object[converted.size()]);
    }

    public SqlCommand(String sql, List<Object> arguments) {
        this.sql = sql;
        // A non-null list is stored as given, not copied, so the caller's later changes to it show
        // up in this command.
        this.arguments = arguments == null ? new ArrayList<>() : arguments;
    }

    /**
     * Recurses into nested maps and turns every other value into its stringify text, so a byte[]
     * {1, 2} becomes "[1, 2]". Keys that stringify alike, such as Integer 1 and "1", collapse into
     * one entry.
     */
    public static Map<String, Object> convertMap(Map<Object, Object> map) {
        Map<String, Object> converted = new HashMap<>();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                //noinspection unchecked
                value = convertMap((Map<Object, Object>) value);
            } else {
                value = stringify(value);
            }
            converted.put(stringify(entry.getKey()), value);
        }
        return converted;
    }

    /**
     * Returns null for null. A byte array prints as signed integers, so {1, -1} gives "[1, -1]"
     * instead of the array's identity string.
     */
    public static String stringify(Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof byte[]) {
            List<Integer> integers = new ArrayList<>();
            for (byte b : ((byte[]) arg)) {
                integers.add((int) b);
            }
            return integers.toString();
        } else if (arg instanceof Map) {
            //noinspection unchecked
            return convertMap((Map<Object, Object>) arg).toString();
        }
        return arg.toString();
    }

    public final List<String> stringifyList(List<Object> list) {
        List<String> converted = new ArrayList<>();
        if (list != null) {
            for (Object arg : list) {
                converted.add(stringify(arg));
            }
        }
        return converted;
    }

    /**
     * Writes integer and long arguments directly into the SQL and keeps the other arguments.
     */
    public SqlCommand substituteParameters() {
        if (arguments.size() == 0) {
            return this;
        }

        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();

        int nArgCount = 0; // Number of '?' found in the SQL

        int iLen = sql.length();
        char c;
        for (int i = 0; i < iLen; ++i) {
            c = sql.charAt(i);
            if (c == '?') {
                // numbered parameters (?nnn): no substitution
                if (i + 1 < iLen && Character.isDigit(sql.charAt(i + 1))) {
                    return this;
                }
                ++nArgCount;
                if (nArgCount > arguments.size()) {
                    // nothing substitution (some arguments are probably missing).
                    return this;
                }
                Object arg = arguments.get(nArgCount - 1);
                // An Integer or Long replaces its '?', and continue skips appending the '?'. Other
                // values keep their '?' and move to args in order, so "id = ? AND name = ?" with
                // [5, "a"] gives "id = 5 AND name = ?" with ["a"].
                if (arg instanceof Integer || arg instanceof Long) {
                    sb.append(arg.toString());
                    continue;
                } else {
                    args.add(arg);
                }
            }
            sb.append(c);
        }
        // Fewer '?' than arguments also leaves the command unchanged, so a new command is built
        // only when the counts match exactly.
        if (nArgCount != arguments.size()) {
            // nothing substitution (argument count does not match).
            return this;
        }

        return new SqlCommand(sb.toString(), args);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SqlCommand) {
            SqlCommand other = (SqlCommand) obj;
            if (sql != null) {
                if (!sql.equals(other.sql)) {
                    return false;
                }
            } else if (other.sql != null) {
                return false;
            }
            if (arguments.size() != other.arguments.size()) {
                return false;
            }
            for (int i = 0; i < arguments.size(); i++) {
                // Byte arrays need Arrays.equals because an array's own equals compares identity.
                if ((arguments.get(i) instanceof byte[]) && (other.arguments.get(i) instanceof byte[])) {
                    if (!Arrays.equals((byte[]) arguments.get(i), (byte[]) other.arguments.get(i))) {
                        return false;
                    }
                } else {
                    if (!arguments.get(i).equals(other.arguments.get(i))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the SQL is hashed, which stays consistent with equals, since equal commands always
        // have equal SQL.
        return (sql != null) ? sql.hashCode() : 0;
    }

    @Override
    public String toString() {
        return sql + ((arguments != null && !arguments.isEmpty()) ? (" " + stringifyList(arguments)) : "");
    }
}
