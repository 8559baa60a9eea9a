/*
 * Saved view state that adds a map of named Bundles on top of the parent's super state.
 * writeToParcel writes the super state, then the count, the keys and the bundles as parallel
 * arrays. The parcel constructor reads them back in that same order, so the two methods must
 * change together. CREATOR lets Android rebuild instances with or without a class loader.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.PlayerChannelHelpers;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * Android looks up this public static CREATOR to restore the state. The one-argument form
     * passes a null class loader.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {

        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override // android.os.Parcelable.ClassLoaderCreator
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader classLoader) {
            return new ExtendableSavedState(source, classLoader);
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * The super constructor reads the super state first, matching the writeParcelable call at the
     * start of writeToParcel.
     */
    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int count = parcel.readInt();
        // The arrays are presized from count because readStringArray and readTypedArray fill a
        // given array whose length must match what was written.
        String[] keys = new String[count];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[count];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        // Pairs are rebuilt by position, so keys[i] always goes with bundles[i]; a repeated key
        // keeps whichever bundle SimpleArrayMap.put leaves.
        this.states = new SimpleArrayMap<>(count);
        for (int i = 0; i < count; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(getSuperState(), flags);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        // Copying by the same index keeps keys[i] paired with bundles[i], which the constructor
        // relies on.
        for (int index = 0; index < size; index++) {
            keys[index] = this.states.keyAt(index);
            bundles[index] = this.states.valueAt(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    public String toString() {
        StringBuilder builder = PlayerChannelHelpers.i("ExtendableSavedState{");
        // The identity hash in hex tells instances apart without depending on their contents.
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" states=");
        builder.append(this.states);
        builder.append("}");
        return builder.toString();
    }
}
