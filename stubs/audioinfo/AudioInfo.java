// Stand-in for the DT reporting SDK's audio info (audioinfo.AudioInfo): what the SDK was told of an
// audio player. None of its fields is read by the app.
package audioinfo;

public class AudioInfo {
}
