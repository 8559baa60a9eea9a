package listener;

/** Hears the activity the app's DT tracker follows. */
public interface ActivityListener {
}
