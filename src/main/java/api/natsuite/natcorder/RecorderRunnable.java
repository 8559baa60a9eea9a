/*
 * Defers a call that carries two ints to a recorder chosen by kind: kind 0 sends them to
 * HEVCRecorder.handleValues, and every other kind sends them to MP4Recorder.handleValues.
 */
package api.natsuite.natcorder;

public final class RecorderRunnable implements Runnable {
    
    public final int kind;
    public final Object recorder;
    public final int firstInt, secondInt;
    
    public RecorderRunnable (Object target, int first, int second, int kind) {
        this.kind = kind;
        this.recorder = target;
        this.firstInt = first;
        this.secondInt = second;
    }
    
    @Override public final void run () {
        switch (kind) {
            case 0: HEVCRecorder.handleValues (
                (HEVCRecorder) recorder,
                firstInt,
                secondInt
            );
            break;
            // Any kind other than 0 reaches this branch, so recorder must then be an MP4Recorder,
            // or the cast throws ClassCastException.
            default: MP4Recorder.handleValues (
                (MP4Recorder) recorder,
                firstInt,
                secondInt
            );
        }
    }
}
