/*
 * Wraps a deferred call as a Runnable: kind 0 passes the float-array frames and the time to
 * HEVCRecorder.handleSamples, kind 1 passes them to MP4Recorder.handleSamples, and any other kind
 * hands them to the record method of a log entry's message.
 */
package api.natsuite.natcorder;

import logging.LogMessage;

import util.ListenerRegistry;

public final class RecorderFrameRunnable implements Runnable {
    
    public final int kind;
    public final Object recorder;
    public final Object frames;
    
    public final long time;
    
    public RecorderFrameRunnable (Object target, Object frames, long time, int kind) {
        this.kind = kind;
        this.recorder = target;
        this.frames = frames;
        this.time = time;
    }
    
    @Override public final void run () {
        // The recorder and frames fields must match the casts of the chosen kind, or run throws
        // ClassCastException.
        switch (kind) {
            case 0: HEVCRecorder.handleSamples (
                (HEVCRecorder) recorder,
                (float[]) frames,
                time
            );
            break;
            case 1: MP4Recorder.handleSamples (
                (MP4Recorder) recorder,
                (float[]) frames,
                time
            );
            break;
            // Every kind other than 0 and 1 ends up here.
            default: {
                final LogMessage.Entry entry = (LogMessage.Entry) recorder;
                final LogMessage message = entry.message;
                final int level = ListenerRegistry.level;
                message.record (
                    frames,
                    time
                );
            }
        }
    }
}
