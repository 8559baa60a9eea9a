package app.imaging;

/** Finds the thumbnail of a media store item for the image decoder. */
public interface MediaCache {
}
