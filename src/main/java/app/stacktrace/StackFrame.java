package app.stacktrace;

/**
 * Frames chain upward through getParent(), each carrying one stack element.
 */
public interface StackFrame {
  /** Returns the logical parent frame. */
  StackFrame getParent();

  /** Returns the {@link StackTraceElement} for the frame. */
  StackTraceElement getElement();
}
