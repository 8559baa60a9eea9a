package com.tencent.open.b;

import java.util.HashMap;

/** Stands in for the QQ Connect SDK's report record: its fields by name. */
public class c_2 {
    public final HashMap<String, Object> b = new HashMap<>();

    @Override
    public String toString() {
        return b.toString();
    }
}
