/*
 * A plain holder with three untyped public fields that callers fill and read directly, with no
 * checks.
 */
package com.arthenica.ffmpegkit;

/**
 * What a PB response carries to its request task: the payload bytes, the network report and the
 * transport record of the request.
 */
public final class PbResponseData {
    public Object payload;
    public Object networkReport;
    public Object transportRecord;
}
