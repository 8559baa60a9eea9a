// Stand-in for ffmpeg-kit's com.arthenica.ffmpegkit.Log (one FFmpeg log line, handed to the
// ffmpeg-kit Flutter plug-in's log callback). No FFmpeg runs here.
package com.arthenica.ffmpegkit;

public class Log {
}
