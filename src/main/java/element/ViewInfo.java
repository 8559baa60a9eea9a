package element;

/**
 * A view the DT reporter tracks, as view-event listeners are told of it.
 */
public class ViewInfo {
}
