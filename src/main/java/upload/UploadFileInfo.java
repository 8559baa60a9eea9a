package upload;

/**
 * The video an upload belongs to, sent with every request (AccessInfo.msg_vidinfo).
 */
public class UploadFileInfo {
    /** -1 leaves the vuid out of the head. */
    public long vuid = -1L;
    /**
     * Held as bytes and sent as given, with no string conversion here.
     */
    public byte[] title;
}
