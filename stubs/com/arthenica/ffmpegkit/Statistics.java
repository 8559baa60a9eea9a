// Stand-in for ffmpeg-kit's com.arthenica.ffmpegkit.Statistics (the statistics of a running FFmpeg
// session, handed to the ffmpeg-kit Flutter plug-in's statistics callback). No FFmpeg runs here.
package com.arthenica.ffmpegkit;

public class Statistics {
}
