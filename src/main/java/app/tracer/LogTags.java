package app.tracer;

/** The tracer's log tag. */
public class LogTags {
    /**
     * One shared tag, so all tracer lines can be filtered together.
     */
    public static final String TAG = "Tracer";
}
