// Stand-in for the player SDK's codec logger type (no members called).
package superplayer;

/** The codec library's logger as the player SDK sets it (codeclog.CodecLog.logger). */
public class CodecLogAdapter {
}
