package codecpool;

/** A cache of codecs kept for reuse (CodecConfig keeps a primary and a secondary one). */
public class ReuseCache {
}
