/*
 * Stores events sent to an EventSink and forwards them, in order, to a wrapped sink once one is
 * set. Each of success, error and endOfStream appends its event unless the buffer has ended, then
 * calls flush. flush replays the held items on sink and empties the list, or does nothing while
 * sink is null. Error and end-of-stream calls are wrapped in marker objects so flush can tell them
 * apart from ordinary values.
 */
package flutter.upgrade;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public final class EventBuffer implements EventChannel.EventSink {
  
  /**
   * Pending items in arrival order; holds plain values plus ErrorEvent and EndOfStreamEvent
   * markers.
   */
  public final ArrayList<Object> buffer = new ArrayList<>();
  public EventChannel.EventSink sink;
  /**
   * Set by endOfStream only; once true, new events are dropped but flush still runs.
   */
  public boolean ended = false;

  public EventBuffer() {
  }

  @Override
  public void endOfStream() {
    final EndOfStreamEvent event = new EndOfStreamEvent();
    if (!this.ended) {
      this.buffer.add(event);
    }
    this.flush();

    this.ended = true;
  }

  @Override
  public void error(final String code, final String message, final Object details) {
    final ErrorEvent event = new ErrorEvent(code, message, details);
    if (!this.ended) {
      this.buffer.add(event);
    }
    this.flush();
  }

  @Override
  public void success(final Object event) {
    if (!this.ended) {
      this.buffer.add(event);
    }
    this.flush();
  }

  public final void flush() {
    if (this.sink == null) {
      return;
    }

    for (Object event : this.buffer) {
      if (event instanceof EndOfStreamEvent) {
        this.sink.endOfStream();
      } else if (event instanceof ErrorEvent) {
        final ErrorEvent errorEvent = (ErrorEvent) event;
        this.sink.error(errorEvent.code, errorEvent.message, errorEvent.details);
      } else {
        this.sink.success(event);
      }
    }

    // Cleared after the loop so each item is delivered once; when sink is null the early return
    // keeps the items for a later flush.
    this.buffer.clear();
  }

  public static class EndOfStreamEvent {
  }

  public static class ErrorEvent {
    public String code;
    public String message;
    public Object details;

    public ErrorEvent(final String code, final String message, final Object details) {
      this.code = code;
      this.message = message;
      this.details = details;
    }
  }
}
