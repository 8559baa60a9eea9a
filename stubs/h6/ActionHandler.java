package h6;

/** Stands in for the QQ Connect SDK's per-action handler type (the SDK keeps them by action name). */
public interface ActionHandler {
}
