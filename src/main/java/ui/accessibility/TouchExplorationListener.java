package ui.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.view.u_2;
import androidx.core.view.x;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.b_2$g;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
  public final DaemonHandler delegate;

  public TouchExplorationListener(DaemonHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onTouchExplorationStateChanged(boolean enabled) {
    // The delegate is assumed to be a b_2$g; any other DaemonHandler throws ClassCastException
    // here.
    b_2$g listener = (b_2$g) delegate;
    TextInputLayout textInputLayout = listener.this$0.a;
    if (textInputLayout != null) {
      // The cast throws if the layout's edit text is not an AutoCompleteTextView.
      EditText editText = (AutoCompleteTextView) textInputLayout.getEditText();
      // Only a field with no key listener is changed, so editable fields keep their end icon
      // accessibility as it is.
      if (editText != null && !(editText.getKeyListener() != null)) {
        CheckableImageButton endIconView = listener.this$0.c;
        // While touch exploration is on the end icon is marked not important for accessibility
        // (2); otherwise it is important (1).
        int importantForAccessibility = enabled ? 2 : 1;
        WeakHashMap<View, x> viewMap = u_2.a;
        u_2.d_2.s(endIconView, importantForAccessibility);
      }
    }

  }

  /**
   * Equality and hash go by the delegate alone, so two listeners wrapping the same delegate count
   * as one when added to or removed from a manager.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof TouchExplorationListener)) {
      return false;
    } else {
      TouchExplorationListener that = (TouchExplorationListener)obj;
      return this.delegate.equals(that.delegate);
    }
  }

  @Override
  public int hashCode() {
    return this.delegate.hashCode();
  }
}
