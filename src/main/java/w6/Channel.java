package w6;

/**
 * Where a batch of .so loads reports back to its requester.
 */
public interface Channel {
}
