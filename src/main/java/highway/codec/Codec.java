/*
 * Frames and unframes the highway upload protocol: encodeRequest wraps a protobuf request head and
 * an optional body between a start byte and an end byte, with two 4-byte length fields, and decode
 * reverses this on received bytes. Bytes enter through onPacket or decode and are appended to
 * pendingBuffer, which carries any incomplete trailing frame across calls, so bytes must be fed in
 * stream order. Each complete frame becomes an UploadResponse. The batch is then matched by
 * sequence number to pending or retry requests of the listener's HighwayChannel, timed, and either
 * resent for retry or delivered. Errors and responses reach the channel only after setListener has
 * supplied a BdhConnection.
 */
package highway.codec;

import strings.LogFormatter;

import android.os.Handler;
import android.os.SystemClock;

import transport.BodyRequest;
import transport.HighwayChannel;
import transport.HighwayRequest;
import transport.ResponseCallback;
import transport.UploadResponse;

import common.ByteUtils;
import transport.EndPoint;

import app.audio.CostReporter;
import app.connection.BdhConnection;
import app.connection.Connection2;
import app.connection.ConnectionManager;
import app.connection.ConnectionStats;
import log.LoggerHolder;

import com.tencent.highway.protocol.CSDataHighwayHead;
import com.tencent.highway.transaction.SegmentInfo;
import com.tencent.highway.transaction.TransactionManager;
import com.tencent.highway.transaction.TransactionTask;
import com.tencent.highway.transaction.VideoUploadInfo;

import diag.logconfig.ConnLogger;
import diag.logconfig.ConnManager;

import socket.BufferedSocketReader;

import upload.UploadFileInfo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import protobuf.field.BytesField;
import protobuf.field.MicroMessage;
import protobuf.field.UInt32Field;

import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Instances keep receive state for one byte stream in pendingBuffer, so feeding two streams into
 * one instance would splice their bytes together.
 */
public class Codec {
    /**
     * Received bytes not yet consumed as a complete frame; null until the first decode call,
     * replaced by a new shorter array after each frame is cut off, and left as it is when a frame
     * is rejected as invalid.
     */
    public byte[] pendingBuffer;
    /**
     * Receiver of decode errors and parsed responses; decode casts it to BdhConnection, so another
     * implementation throws ClassCastException once something is reported. When null, errors go
     * unreported and parsed responses are not dispatched.
     */
    public ConnListener listener;

    /**
     * Appends input to pendingBuffer, cuts every complete frame from its front, dispatches them,
     * and returns true only if at least one frame was parsed; null or empty input returns false
     * and leaves the buffer untouched. Example: 5 buffered bytes plus 200 new ones holding one
     * 130-byte frame yield one response and leave 75 bytes buffered.
     */
    public boolean decode(byte[] input) {
        if (input != null && input.length > 0) {
            byte[] pending = this.pendingBuffer;
            // Old remainder first, then the new bytes, so a frame split across two reads is
            // rejoined in order.
            if (pending != null) {
                int pendingLength = pending.length;
                byte[] merged = new byte[input.length + pendingLength];
                char[] hexChars = ByteUtils.hexChars;
                System.arraycopy(pending, 0, merged, 0, pendingLength);
                System.arraycopy(input, 0, merged, pendingLength, input.length);
                this.pendingBuffer = merged;
            } else {
                // With nothing pending, the caller's array itself becomes the buffer; it is only
                // read, then replaced by a copy once a frame is cut off.
                this.pendingBuffer = input;
            }
            // Frames parsed during this call, dispatched together after the loop ends.
            ArrayList<UploadResponse> responses = new ArrayList<>();
            // Each pass takes one frame from the front; packetSize 0 means no frame could be taken
            // and ends the loop.
            while (true) {
                byte[] buffer = this.pendingBuffer;
                int packetSize;
                // Frame: 0x28, head length (4 bytes), body length (4 bytes), head, body, 0x29
                if (buffer.length != 0 && buffer.length >= 10) {
                    // More than 1048576 buffered bytes are reported with code 1 and stop this
                    // pass; the bytes stay in pendingBuffer.
                    if (buffer.length > 1048576) {
                        LoggerHolder.error("BDH_LOG", "Decode Error : BufLen > MAX_PKG_SIZE");
                        ConnListener connListener = this.listener;
                        if (connListener != null) {
                            ((BdhConnection) connListener).onDecodeInvalidData(1);
                        }
                        packetSize = 0;
                    } else if (buffer[0] != 40) {
                        LoggerHolder.error("BDH_LOG", "Decode Error : revData[0] != STX_C");
                        ConnListener connListener2 = this.listener;
                        if (connListener2 != null) {
                            ((BdhConnection) connListener2).onDecodeInvalidData(2);
                        }
                        packetSize = 0;
                    } else {
                        // Both lengths are read at offsets 1 and 5 into long values, so the sum
                        // below is computed without int overflow.
                        long headLengthValue = ByteUtils.readUint32(buffer, 1);
                        long bodyLengthValue = ByteUtils.readUint32(buffer, 5);
                        // If the whole frame (head + body + 10 framing bytes) is not yet buffered,
                        // the loop stops silently to wait for more input. Example: head 20 and
                        // body 100 need 130 bytes; with 129 buffered nothing is taken.
                        if (headLengthValue < 0 || bodyLengthValue < 0
                                || headLengthValue + 10L + bodyLengthValue > buffer.length) {
                            packetSize = 0;
                        } else {
                            // Both lengths fit in int here because their sum with the framing
                            // bytes is at most buffer.length.
                            int headLength = (int) headLengthValue;
                            int bodyLength = (int) bodyLengthValue;
                            packetSize = headLength + 10 + bodyLength;
                            byte[] headBytes = new byte[headLength];
                            byte[] body = new byte[bodyLength];
                            // The head starts after the 9-byte prefix and the body follows the
                            // head directly.
                            System.arraycopy(buffer, 9, headBytes, 0, headLength);
                            System.arraycopy(buffer, headLength + 9, body, 0, bodyLength);
                            // The end marker sits right after the body: for head 20 and body 100
                            // it is index 129, the last byte of the 130-byte frame.
                            int endIndex = headLength + 9 + bodyLength;
                            // A missing end marker 41 (0x29) is reported with code 3.
                            if (buffer[endIndex] != 41) {
                                ConnListener connListener3 = this.listener;
                                if (connListener3 != null) {
                                    ((BdhConnection) connListener3).onDecodeInvalidData(3);
                                }
                                packetSize = 0;
                            } else {
                                CSDataHighwayHead.RspDataHighwayHead rspDataHighwayHead = new CSDataHighwayHead.RspDataHighwayHead();
                                boolean parsed;
                                // Any exception while parsing the head counts as failure and is
                                // reported below with code 4.
                                try {
                                    rspDataHighwayHead.mergeFrom(headBytes);
                                    parsed = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    parsed = false;
                                }
                                if (!parsed) {
                                    ConnListener connListener4 = this.listener;
                                    if (connListener4 != null) {
                                        ((BdhConnection) connListener4).onDecodeInvalidData(4);
                                    }
                                    packetSize = 0;
                                } else {
                                    // Seq and command come from the nested base head; the error
                                    // code and all optional fields come from the outer response
                                    // head.
                                    CSDataHighwayHead.DataHighwayHead dataHighwayHead = rspDataHighwayHead.msg_basehead.get();
                                    // Optional fields are copied only when present on the wire, so
                                    // absent ones keep the UploadResponse defaults.
                                    UploadResponse response = new UploadResponse();
                                    response.seq = dataHighwayHead.uint32_seq.value;
                                    response.errorCode = rspDataHighwayHead.uint32_error_code.value;
                                    response.body = body;
                                    response.extendInfo = rspDataHighwayHead.bytes_extendinfo.value.toByteArray();
                                    // Receive time on the uptime clock, later subtracted from the
                                    // request's send start to give the request cost.
                                    response.receiveTime = SystemClock.uptimeMillis();
                                    if (rspDataHighwayHead.uint64_range.has()) {
                                        response.range = rspDataHighwayHead.uint64_range.value;
                                    }
                                    if (rspDataHighwayHead.uint32_is_reset.has()) {
                                        int isReset = rspDataHighwayHead.uint32_is_reset.value;
                                    }
                                    if (rspDataHighwayHead.uint64_cos_offset.has()) {
                                        response.cosOffset = rspDataHighwayHead.uint64_cos_offset.value;
                                    }
                                    if (rspDataHighwayHead.bytes_sid.has()) {
                                        response.sid = rspDataHighwayHead.bytes_sid.value.toByteArray();
                                    }
                                    if (rspDataHighwayHead.bytes_cookies.has()) {
                                        response.cookies = rspDataHighwayHead.bytes_cookies.value.toByteArray();
                                    }
                                    if (rspDataHighwayHead.bytes_downurl.has()) {
                                        response.downUrl = rspDataHighwayHead.bytes_downurl.value.toByteArray();
                                    }
                                    if (rspDataHighwayHead.uint32_filecount.has()) {
                                        response.fileCount = rspDataHighwayHead.uint32_filecount.value;
                                    }
                                    if (rspDataHighwayHead.bytes_fileid.has()) {
                                        response.fileId = rspDataHighwayHead.bytes_fileid.value.toByteArray();
                                    }
                                    if (rspDataHighwayHead.bytes_vid.has()) {
                                        response.vid = rspDataHighwayHead.bytes_vid.value.toByteArray();
                                    }
                                    if (rspDataHighwayHead.int32_busi_ret.has()) {
                                        response.busiRet = rspDataHighwayHead.int32_busi_ret.value;
                                    }
                                    if (rspDataHighwayHead.bytes_busi_msg.has()) {
                                        response.busiMsg = rspDataHighwayHead.bytes_busi_msg.value.toByteArray();
                                    }
                                    // UTF-8 is a charset every Java platform must support, so the
                                    // catch branch does not run in practice.
                                    byte[] commandBytes = dataHighwayHead.bytes_command.value.toByteArray();
                                    String str;
                                    try {
                                        str = new String(commandBytes, "utf-8");
                                    } catch (UnsupportedEncodingException e2) {
                                        e2.printStackTrace();
                                        str = null;
                                    }
                                    response.command = str;
                                    if (rspDataHighwayHead.uint32_htcost.has()) {
                                        response.htCost = rspDataHighwayHead.uint32_htcost.value;
                                    }
                                    if (rspDataHighwayHead.uint32_cachecost.has()) {
                                        response.cacheCost = rspDataHighwayHead.uint32_cachecost.value;
                                    }
                                    if (rspDataHighwayHead.uint32_allow_retry.has()) {
                                        // Retry counts as allowed only when the server sends
                                        // exactly 1.
                                        response.allowRetry = rspDataHighwayHead.uint32_allow_retry.value == 1;
                                    }
                                    if (rspDataHighwayHead.msg_seghead.has()) {
                                        // The segment head is kept whole, with its return code and
                                        // its FIN flag lifted out.
                                        CSDataHighwayHead.SegHead segHead = rspDataHighwayHead.msg_seghead.get();
                                        response.segHead = segHead;
                                        response.segRtCode = segHead.uint32_rtcode.value;
                                        // The lowest flag bit marks the final segment.
                                        response.fin = (segHead.uint32_flag.value & 1) == 1;
                                    }
                                    // Length of the full frame including all framing bytes, shown
                                    // in the response trace.
                                    response.respLength = packetSize;
                                    responses.add(response);
                                }
                            }
                        }
                    }
                } else {
                    packetSize = 0;
                }
                // No frame was taken in this pass: whatever is left stays in pendingBuffer for the
                // next call.
                if (packetSize <= 0) {
                    break;
                }
                // The consumed frame is dropped by copying the tail into a new array; e.g. 205
                // buffered bytes minus a 130-byte frame leave 75.
                byte[] remaining = this.pendingBuffer;
                byte[] shifted = new byte[remaining.length - packetSize];
                int length = remaining.length - packetSize;
                char[] hexChars2 = ByteUtils.hexChars;
                System.arraycopy(remaining, packetSize, shifted, 0, length);
                this.pendingBuffer = shifted;
            }
            if (responses.size() > 0) {
                ConnListener connListener5 = this.listener;
                if (connListener5 != null) {
                    BdhConnection bdhConnection = (BdhConnection) connListener5;
                    ConnectionStats connectionStats = bdhConnection.stats;
                    responses.size();
                    Objects.requireNonNull(connectionStats);
                    HighwayChannel highwayChannel = bdhConnection.listener.connConfig.channel;
                    // Responses are dispatched only while the channel is ready; otherwise they are
                    // discarded after parsing, and true is still returned.
                    if (highwayChannel.ready.get()) {
                        for (UploadResponse response2 : responses) {
                            // Pending requests are looked up first; remove takes the entry out, so
                            // a second response with the same seq no longer finds it here.
                            HighwayRequest request = highwayChannel.pendingRequests.remove(Integer.valueOf(response2.seq));
                            StringBuilder builder = android.support.v4.media.PlayerChannelHelpers.i("HandleResp : Resp.hwSeq:")
                                    .append(response2.seq).append(" SegmentResp:").append(response2.segHead).append(" FIN:");
                            CSDataHighwayHead.SegHead segHead2 = response2.segHead;
                            Object finFlag = "null";
                            CostReporter.log("R",
                                    builder.append(segHead2 != null ? (Object) Integer.valueOf(segHead2.uint32_flag.value) : "null")
                                    .toString());
                            // If the request is not pending, every transaction's requestsBySeq map
                            // is searched for a retry request with this seq, stopping at the first
                            // match; only a hit is logged.
                            if (request == null) {
                                TransactionManager transactionManager = highwayChannel.connManager.transactionManager;
                                int seq = response2.seq;
                                Iterator iterator = ((AbstractMap) transactionManager.transactions).keySet().iterator();
                                // Walks the transaction keys until one holds the seq; request
                                // stays null when the keys run out.
                                while (true) {
                                    if (iterator.hasNext()) {
                                        request = transactionManager.transactions.get(iterator.next()).requestsBySeq.get(seq);
                                        if (request == null) {
                                            continue;
                                        }
                                    } else {
                                        request = null;
                                    }
                                    if (request != null) {
                                        StringBuilder retryBuilder = android.support.v4.media.PlayerChannelHelpers.i("HandleRetryRequestsResp : Resp.hwSeq:")
                                                .append(response2.seq).append(" SegmentResp:").append(response2.segHead).append(" FIN:");
                                        CSDataHighwayHead.SegHead segHead3 = response2.segHead;
                                        if (segHead3 != null) {
                                            finFlag = segHead3.uint32_flag.value;
                                        }
                                        CostReporter.log("R", retryBuilder.append(finFlag).toString());
                                    }
                                    break;
                                }
                            }
                            // A response with no matching request, or whose request has no
                            // callback, is dropped.
                            if (request != null) {
                                ResponseCallback responseCallback = request.callback;
                                if (responseCallback != null) {
                                    // The callback is cast to HighwayChannel.SendCallback to reach
                                    // the sent request, its channel and its timeout task.
                                    HighwayChannel.SendCallback sendCallback = (HighwayChannel.SendCallback) responseCallback;
                                    Handler handler = sendCallback.channel.handler;
                                    // requestCost runs from send start to frame arrival and
                                    // switchCost from frame arrival to this dispatch, both in
                                    // uptime milliseconds. Example: sent at 1000, received at
                                    // 1250, dispatched at 1262 gives 250 and 12.
                                    long requestCost = response2.receiveTime - sendCallback.request.sendStartTime;
                                    long switchCost = SystemClock.uptimeMillis() - response2.receiveTime;
                                    HighwayRequest sentRequest = sendCallback.request;
                                    // For body uploads the segment index and request cost are
                                    // recorded on the connection, but only when that connection
                                    // reports a count of exactly 1.
                                    if (sentRequest instanceof BodyRequest) {
                                        SegmentInfo segmentInfo = ((BodyRequest) sentRequest).segmentInfo;
                                        int segmentSize;
                                        if (segmentInfo != null) {
                                            // Holds the segment index, or 0 without segment info;
                                            // the log line labels it as the segment size.
                                            segmentSize = segmentInfo.segmentIndex;
                                        } else {
                                            segmentSize = 0;
                                        }
                                        ConnManager connManager = sendCallback.channel.connManager;
                                        if (connManager != null) {
                                            ConnectionManager connectionManager = connManager.connectionManager;
                                            if (connectionManager != null) {
                                                Connection2 connection2 = connectionManager.connections.get(sentRequest.connId);
                                                if (connection2 != null && connection2.getConnectionCount() == 1) {
                                                    BdhConnection bdhConnection2 = (BdhConnection) connection2;
                                                    // The segment index goes into retryCount and the
                                                    // request cost into lastSeq; the log line names them
                                                    // the last segment size and the last transfer time.
                                                    bdhConnection2.retryCount = segmentSize;
                                                    bdhConnection2.lastSeq = requestCost;
                                                    CostReporter.log("R",
                                                            android.support.v4.media.PlayerChannelHelpers.i("recordConnInfo: conId = ")
                                                            .append(sentRequest.connId).append(" record con.mLastDataTransTime = ")
                                                            .append(requestCost).append(" con.mLastDataSegSize = ").append(segmentSize)
                                                            .toString());
                                                }
                                            }
                                        }
                                    }
                                    // Timing and request identity are copied onto the response
                                    // before it is logged and delivered.
                                    response2.requestCost = requestCost;
                                    response2.switchCost = switchCost;
                                    HighwayRequest answeredRequest = sendCallback.request;
                                    response2.commandId = answeredRequest.commandId;
                                    response2.transId = answeredRequest.transId;
                                    // Removing the timeout task keeps it from firing for a request
                                    // that already has its answer.
                                    if (handler != null) {
                                        handler.removeCallbacks(sendCallback.timeoutTask);
                                    }
                                    // One trace line carries identities, error codes, the four
                                    // costs, FIN, the retry flag, the frame length and the cancel
                                    // state.
                                    StringBuilder prefix = android.support.v4.media.PlayerChannelHelpers.i("HandleResp :");
                                    StringBuilder sb = new StringBuilder(" REQTRACE_RSP");
                                    sb.append(" B_ID:");
                                    sb.append(response2.commandId);
                                    sb.append(" T_ID:");
                                    sb.append(response2.transId);
                                    sb.append(" Seq:");
                                    sb.append(response2.seq);
                                    sb.append(" Cmd:");
                                    android.support.v4.media.PlayerChannelHelpers.m(sb, response2.command, " Err_C:", 0, " Err_B:");
                                    sb.append(response2.segRtCode);
                                    sb.append(" Err_H:");
                                    sb.append(response2.errorCode);
                                    sb.append(" COST_Switch:");
                                    LogFormatter.appendCost(sb, response2.switchCost, "ms", " COST_REQ:");
                                    LogFormatter.appendCost(sb, response2.requestCost, "ms", " COST_HT:");
                                    LogFormatter.appendCost(sb, response2.htCost, "ms", " COST_CACHE:");
                                    LogFormatter.appendCost(sb, response2.cacheCost, "ms", " FIN:");
                                    CostReporter.log("R",
                                            prefix.append(sb.append(response2.fin).append(" Retry:").append(response2.allowRetry)
                                            .append(" RespLen:").append(response2.respLength).toString()).append(" ,isCancle:")
                                            .append(sendCallback.request.canceled).toString());
                                    // A canceled PicUp.Echo request gets neither a retry nor a
                                    // delivery.
                                    if (sendCallback.request.canceled.get() && "PicUp.Echo".equalsIgnoreCase(sendCallback.request.command)) {
                                        continue;
                                    }
                                    // On a server-allowed retry with retryCount below maxRetry,
                                    // the attempt is counted, the request resent and a retry
                                    // scheduled with the segment return code, and delivery is
                                    // skipped. Example: maxRetry 2 lets the first two retryable
                                    // answers trigger resends; the third is delivered.
                                    if (response2.allowRetry) {
                                        HighwayRequest retryRequest = sendCallback.request;
                                        if (retryRequest.retryCount < retryRequest.maxRetry) {
                                            ConnLogger.log(android.support.v4.media.PlayerChannelHelpers.i("handleResponse ").append(sendCallback.request.seq)
                                                    .append(" type:").append(sendCallback.request.getClass().getSimpleName()).toString());
                                            HighwayRequest resent = sendCallback.request;
                                            resent.retryCount++;
                                            sendCallback.channel.resend(resent);
                                            sendCallback.scheduleRetry(response2.segRtCode, 0L);
                                            continue;
                                        }
                                    }
                                    // Final answer: the request state becomes 4 before onResponse
                                    // receives the channel and the response.
                                    sendCallback.request.state.set(4);
                                    sendCallback.request.onResponse(sendCallback.channel, response2);
                                }
                            }
                        }
                        // Message 1 is posted to the channel's handler once per batch, after every
                        // response in it has been handled.
                        highwayChannel.handler.obtainMessage(1).sendToTarget();
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the request head from the request and its transaction, then returns one framed
     * packet; it also stores bodyLength and headerLength on the request. A null request throws
     * NullPointerException, and a null body sends an empty body.
     */
    public byte[] encodeRequest(EndPoint endPoint, HighwayRequest request2, byte[] body) {
        CSDataHighwayHead.ReqDataHighwayHead reqDataHighwayHead = new CSDataHighwayHead.ReqDataHighwayHead();
        CSDataHighwayHead.DataHighwayHead dataHighwayHead = new CSDataHighwayHead.DataHighwayHead();
        Objects.requireNonNull(request2);
        // Fixed head values are version 1 and data flag 4096; the appid is the transaction's
        // upload bizId, or 0 without one.
        dataHighwayHead.uint32_version.set(1);
        UInt32Field headerCodec = dataHighwayHead.uint32_appid;
        TransactionTask transactionTask = request2.transaction;
        VideoUploadInfo videoUploadInfo;
        int appId;
        if (transactionTask != null && (videoUploadInfo = transactionTask.uploadInfo) != null) {
            appId = videoUploadInfo.bizId;
        } else {
            appId = 0;
        }
        headerCodec.set(appId);
        // This seq is echoed in the response head, and decode uses it to find this request again.
        dataHighwayHead.uint32_seq.set(request2.seq);
        dataHighwayHead.uint32_dataflag.set(4096);
        dataHighwayHead.uint32_retry_times.set(request2.retryTimes);
        dataHighwayHead.uint32_command_id.set(request2.commandId);
        CSDataHighwayHead.AccessInfo accessInfo = null;
        byte[] uinBytes;
        try {
            // UTF-8 must exist on every Java platform, so these catch branches do not run in
            // practice.
            uinBytes = request2.uin.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            uinBytes = null;
        }
        byte[] commandBytes;
        try {
            commandBytes = request2.command.getBytes("utf-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            commandBytes = null;
        }
        BytesField uinField = dataHighwayHead.bytes_uin;
        uinField.value = ByteStringMicro.copyFrom(uinBytes);
        uinField.setHasFlag(true);
        BytesField commandField = dataHighwayHead.bytes_command;
        commandField.value = ByteStringMicro.copyFrom(commandBytes);
        commandField.setHasFlag(true);
        reqDataHighwayHead.msg_basehead.set(dataHighwayHead);
        // The optional parts come from request hooks (seg head, login sig head) and from the
        // transaction (extend info, sid, cookies, file id, vid); each is added only when non-null.
        CSDataHighwayHead.SegHead segHead = request2.getSegHead();
        if (segHead != null) {
            reqDataHighwayHead.msg_seghead.set(segHead);
        }
        TransactionTask extendInfoTask = request2.transaction;
        byte[] extendInfo;
        if (extendInfoTask != null) {
            extendInfo = extendInfoTask.extendInfo;
        } else {
            extendInfo = null;
        }
        if (extendInfo != null) {
            BytesField extendInfoField = reqDataHighwayHead.bytes_extendinfo;
            extendInfoField.value = ByteStringMicro.copyFrom(extendInfo);
            extendInfoField.setHasFlag(true);
        }
        CSDataHighwayHead.LoginSigHead loginSigHead = request2.getLoginSigHead();
        if (loginSigHead != null) {
            reqDataHighwayHead.msg_login_sig_head.set(loginSigHead);
        }
        TransactionTask sidTask = request2.transaction;
        byte[] sid;
        if (sidTask != null) {
            sid = sidTask.sid;
        } else {
            sid = null;
        }
        if (sid != null) {
            BytesField sidField = reqDataHighwayHead.bytes_sid;
            sidField.value = ByteStringMicro.copyFrom(sid);
            sidField.setHasFlag(true);
        }
        TransactionTask cookiesTask = request2.transaction;
        byte[] cookies;
        if (cookiesTask != null) {
            cookies = cookiesTask.cookies;
        } else {
            cookies = null;
        }
        if (cookies != null) {
            BytesField cookiesField = reqDataHighwayHead.bytes_cookies;
            cookiesField.value = ByteStringMicro.copyFrom(cookies);
            cookiesField.setHasFlag(true);
        }
        TransactionTask fileIdTask = request2.transaction;
        byte[] fileId;
        if (fileIdTask != null) {
            fileId = fileIdTask.fileId;
        } else {
            fileId = null;
        }
        if (fileId != null) {
            BytesField fileIdField = reqDataHighwayHead.bytes_fileid;
            fileIdField.value = ByteStringMicro.copyFrom(fileId);
            fileIdField.setHasFlag(true);
        }
        TransactionTask vidTask = request2.transaction;
        byte[] vid;
        if (vidTask != null) {
            vid = vidTask.vid;
        } else {
            vid = null;
        }
        if (vid != null) {
            BytesField vidField = reqDataHighwayHead.bytes_vid;
            vidField.value = ByteStringMicro.copyFrom(vid);
            vidField.setHasFlag(true);
        }
        // Access info is attached whenever a transaction exists, even if it has neither upload
        // info nor file info, in which case it is sent empty.
        TransactionTask accessTask = request2.transaction;
        if (accessTask != null) {
            CSDataHighwayHead.AccessInfo accessInfo2 = new CSDataHighwayHead.AccessInfo();
            VideoUploadInfo videoUploadInfo2 = accessTask.uploadInfo;
            if (videoUploadInfo2 != null) {
                accessInfo2.uint32_bizid.set(videoUploadInfo2.bizId);
                BytesField serviceIdField = accessInfo2.bytes_serviceid;
                serviceIdField.value = ByteStringMicro.copyFrom(videoUploadInfo2.getBytes());
                serviceIdField.setHasFlag(true);
                BytesField reqIdField = accessInfo2.bytes_reqid;
                reqIdField.value = ByteStringMicro.copyFrom(videoUploadInfo2.reqId);
                reqIdField.setHasFlag(true);
                BytesField bizTokenField = accessInfo2.bytes_biztoken;
                bizTokenField.value = ByteStringMicro.copyFrom(videoUploadInfo2.bizToken);
                bizTokenField.setHasFlag(true);
            }
            UploadFileInfo uploadFileInfo = accessTask.fileInfo;
            if (uploadFileInfo != null) {
                MicroMessage microMessage = accessInfo2.msg_vidinfo;
                CSDataHighwayHead.VidInfo vidInfo = new CSDataHighwayHead.VidInfo();
                long vuid = uploadFileInfo.vuid;
                // A vuid of -1 means no vuid, so that field is left unset.
                if (vuid != -1L) {
                    vidInfo.uint64_vuid.set(vuid);
                }
                byte[] title = uploadFileInfo.title;
                if (title != null) {
                    BytesField titleField = vidInfo.bytes_title;
                    titleField.value = ByteStringMicro.copyFrom(title);
                    titleField.setHasFlag(true);
                }
                microMessage.set(vidInfo);
            }
            accessInfo = accessInfo2;
        }
        if (accessInfo != null) {
            reqDataHighwayHead.msg_access_info.set(accessInfo);
        }
        // A null body counts as length 0, and nothing is copied.
        int bodyLength;
        if (body != null) {
            bodyLength = body.length;
        } else {
            bodyLength = 0;
        }
        byte[] headBytes = reqDataHighwayHead.toByteArray();
        // Frame size is head + body + 10 framing bytes; e.g. a 30-byte head with a 100-byte body
        // gives 140.
        int packetSize = headBytes.length + 10 + bodyLength;
        byte[] packet = new byte[packetSize];
        request2.bodyLength = bodyLength;
        // headerLength includes all 10 framing bytes, so headerLength + bodyLength equals the
        // packet length.
        request2.headerLength = headBytes.length + 10;
        // Frame: 0x28, head length (4 bytes), body length (4 bytes), head, body, 0x29
        packet[0] = 40;
        ByteUtils.writeUint32(packet, 1, headBytes.length);
        ByteUtils.writeUint32(packet, 5, bodyLength);
        System.arraycopy(headBytes, 0, packet, 9, headBytes.length);
        // The body starts right after the head, and the end marker fills the last slot, e.g. index
        // 139 of a 140-byte packet.
        int bodyOffset = 9 + headBytes.length;
        if (bodyLength != 0) {
            System.arraycopy(body, 0, packet, bodyOffset, bodyLength);
        }
        packet[packetSize - 1] = 41;
        return packet;
    }

    /**
     * Copies the first length bytes of the reader's buffer before decoding, because decode may
     * keep the passed array as pendingBuffer; the decode result is ignored.
     */
    public void onPacket(BufferedSocketReader bufferedSocketReader) {
        int size = bufferedSocketReader.length;
        byte[] data = new byte[size];
        System.arraycopy(bufferedSocketReader.buffer, 0, data, 0, size);
        decode(data);
    }

    /**
     * decode casts this listener to BdhConnection when it reports errors or dispatches responses.
     */
    public void setListener(ConnListener connListener) {
        this.listener = connListener;
    }
}
