package superplayer;

/** The codec library's logger as the player SDK sets it (codeclog.CodecLog.logger). */
public class CodecLogAdapter {
}
