/*
 * Keeps a process-wide, insertion-ordered map from string keys to ColorSwitch values. Each
 * ColorSwitch holds a colour flag and a last-switch timestamp, and its equality, hashing and text
 * form are built from exactly those two fields.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ColorSwitchStore {

    /**
     * A LinkedHashMap that is not synchronized, so iteration follows insertion order and access
     * from several threads needs outside locking.
     */
    public static final Map<String, ColorSwitch> switches = new LinkedHashMap<>();

    public static final class ColorSwitch {
        public boolean isColor = false;
        public long lastSwitchTime = 0;

        public ColorSwitch() {
        }

        public ColorSwitch(boolean isColor, long lastSwitchTime) {
            this.isColor = isColor;
            this.lastSwitchTime = lastSwitchTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ColorSwitch)) return false;
            final ColorSwitch colorSwitch = (ColorSwitch) o;
            return isColor == colorSwitch.isColor && lastSwitchTime == colorSwitch.lastSwitchTime;
        }

        @Override
        public int hashCode() {
            int result = isColor ? 1 : 0;
            // Folds the long into an int the way Long.hashCode does; for example, isColor true and
            // lastSwitchTime 5 give 31*1 + 5 = 36.
            result = 31 * result + (int) (lastSwitchTime ^ (lastSwitchTime >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "ColorSwitch(isColor=" + this.isColor + ", lastSwitchTime=" + this.lastSwitchTime + ")";
        }
    }
}
