/*
 * Declares a callback that receives a view and an action, plus seven empty final subclasses of
 * ActionBase that name action kinds and carry no data.
 */
package ui.accessibility;

import android.view.View;

public interface ActionHandler {
    boolean onSpanClick(View v, ActionBase action);
    final class ScrollAction extends ActionBase{}
    final class ClickAction extends ActionBase{}
    final class LongClickAction extends ActionBase{}
    final class SetTextAction extends ActionBase{}
    final class PasteAction extends ActionBase{}
    final class CopyAction extends ActionBase{}
    final class FocusAction extends ActionBase{}
    abstract class ActionBase{}
}
