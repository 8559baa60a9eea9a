package ui.accessibility;

import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/**
 * Hands the framework's touch-exploration changes to a compat listener. The first commit held the body of
 * Material's dropdown end-icon listener here (its private layout and end icon); it runs as that listener's own
 * onTouchExplorationStateChanged.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
  public final AccessibilityManagerCompat.TouchExplorationStateChangeListener delegate;

  public TouchExplorationListener(AccessibilityManagerCompat.TouchExplorationStateChangeListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onTouchExplorationStateChanged(boolean enabled) {
    delegate.onTouchExplorationStateChanged(enabled);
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
