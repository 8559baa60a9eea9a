/*
 * Turns a Wire request message into a framed, gzip-compressed payload and turns the server's reply
 * back into a typed PBResponse. createRequestTask must run before parseResponse on the same
 * instance, because it creates the header codec, frame codec, qmf package, message codec and
 * RequestInfo that parsing reuses. On the way out, header bytes are put in front of the message
 * and passed through the interceptor stages; the result is packed into a frame and then wrapped by
 * packQmfFrame. On the way back, parseResponse checks and inflates the outer frame, unpacks the
 * inner frame, splits header from body using the lengths the frame codec reports, and decodes the
 * body. Timings and codes from each step go into TaskInfoManager's per-request stats.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.squareup.wire.Message;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;
import com.tencent.qqlive.protocol.vb.pb.ServerReportInfo;

import stats.CostStats;
import pbapi.PbInterceptor;
import pbapi.ReportCallback;
import pbapi.RequestConfig;
import request.RequestInfo;
import holder.PbServiceHolder;
import app.util.BitmapEditor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * PB网络数据打包器
 * <p>
 * 协议结构流程
 * <p>
 * 发包：  pb消息 --> pb协议（填充协议头） --> pb frame --> qmf frame(组装头)
 * <p>
 * 收包：  qmf frame --> pb frame --> pb协议（解析协议头） --> pb消息
 */
public class PbPackager<R extends Message, T extends Message> implements RequestFactory<R, T> {

    /**
     * 打包器标识，用于日志前缀
     */
    public String tag;

    /**
     * 业务请求消息体
     */
    public R requestMessage;

    /**
     * 协议对应函数名字
     */
    public String funcName;

    /**
     * 请求消息的对应的ID
     */
    public int requestId;

    /**
     * A new random UUID is made on each createRequestTask call and passed into RequestInfo.
     */
    public String traceId;


    /**
     * 获取同步请求的支持能力，默认不开启
     *
     * @return true，支持同步请求，false，不开启
     */
    @Override
    public boolean isSyncSupported() {
        return false;
    }

    /**
     * 业务消息的编解码
     */
    public BitmapEditor request;

    /**
     * pb Request Head
     */
    public PbHeaderPackage<R> headerCodec;
    /**
     * pb Frame 编码
     */
    public PacketCodec frameCodec;

    /**
     * qmf协议处理，其中要回填包体长度信息，只能在最后进行
     */
    public PbQmfPackage qmfPackage;
    /**
     * 请求构建的对象，上报中使用
     */
    public RequestInfo requestInfo;

    public PbPackager(String tag) {
        this.tag = tag;
    }

    /**
     * For example, tag "PB" and requestId 7 give "PB-7 ". The trailing space lets log text be
     * appended directly.
     */
    public final String logPrefix() {
        return tag + "-" + requestId + " ";
    }
    /**
     * 根据对应的请求对象，填充协议，并生成对应的发包数据，最终的pb协议数据包（qmf）
     * <p>
     * 发包流程：  pb消息 --> pb协议（填充协议头） --> pb frame --> qmf frame(组装头)
     *
     * @param requestId   请求唯一标识
     * @param request     请求的PB消息体
     * @param servicename 协议服务的名称
     * @param funcname    协议对应函数名字
     * @param cgiBaseUrl  最终的请求地址
     * @param extraHeader 额外的请求头
     * @return 返回封装好的pb协议
     */
    @Override
    public PackedPayload createRequestTask(int requestId, R request, String servicename, String funcname,
                                           String cgiBaseUrl, Map<String, String> extraHeader, PbInterceptor encoder,ReportCallback reporter) {

        // Timestamps use elapsedRealtime, so every cost below is in milliseconds and is not
        // affected by changes to the wall clock.
        long startPackageTime = SystemClock.elapsedRealtime();
        this.funcName = funcname;
        this.requestId = requestId;
        this.requestMessage = request;
        this.traceId = UUID.randomUUID().toString();
        // The response class is resolved from the request message's class, so request must not be
        // null. Both classes go into RequestInfo, which every interceptor call below receives.
        Class<?> classRspHead = ResponseClassResolver.getResponseClass(requestMessage.getClass());
        requestInfo = new RequestInfo(this.requestId, funcName, traceId, requestMessage.getClass(), classRspHead, extraHeader);
        TaskInfoManager.InstanceHolder.instance.setErrorCode(this.requestId, 1);

        headerCodec = new PbHeaderPackage<R>(requestId, tag);
        qmfPackage = new PbQmfPackage(requestId, tag);

        // A new BitmapEditor holds the request as its target. parseResponse later calls
        // decodeProto on this same object to build the typed response.
        this.request = new BitmapEditor();
        frameCodec = new PacketCodec();

        PackedPayload result = new PackedPayload();
        this.request.target = request;
        byte[] data = request.encode();
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "pbmessage --> byte[]");

        long startHeaderTime = SystemClock.elapsedRealtime();

        long startCalleeTime = SystemClock.elapsedRealtime();
        // Explicit names win, and the pair from ServiceInfoUtils only fills an empty service or
        // function. For example, servicename "" with the pair ("svc", "fn") and funcname "get"
        // gives service "svc" and function "get".
        Pair<String, String> interfaceInfo = ServiceInfoUtils.getServiceInterfaceInfo(request);
        String final_service = servicename, final_func = funcname;
        if (TextUtils.isEmpty(final_service) && interfaceInfo != null && !TextUtils.isEmpty(interfaceInfo.first)) {
            final_service = interfaceInfo.first;
        }
        if (TextUtils.isEmpty(final_func) && interfaceInfo != null && !TextUtils.isEmpty(interfaceInfo.second)) {
            final_func = interfaceInfo.second;
        }
        headerCodec.logCost("get callee/func", startCalleeTime);
        PbServiceHolder.logger.d("NXNetwork_PB_PBTask", headerCodec.headerTag + "-" + this.requestId + " callee:" + final_service + ",func:" + final_func);
        TaskInfoManager.InstanceHolder.instance.setMessage(this.requestId, final_service);
        TaskInfoManager.InstanceHolder.instance.setNote(this.requestId, final_func);

        // The encoded request head goes in front of the message bytes. requestHead and
        // encodedLength are read from headerCodec only after buildRequestBytes has run.
        final byte[] completeData = PbHeaderPackage.concatBytes(
                headerCodec.buildRequestBytes(this.requestId, final_service, final_func, extraHeader), data);

        long costHeadTime = SystemClock.elapsedRealtime() - startHeaderTime;
        String value = logPrefix() + "package header:" + costHeadTime + "ms";
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", value);
        TaskInfoManager.InstanceHolder.instance.setStartTime(this.requestId, costHeadTime);
        result.requestHead = headerCodec.requestHead;

        TaskInfoManager.InstanceHolder.instance.setUrl(requestId, cgiBaseUrl);
        // compressChain runs over header plus message before any framing, so interceptors see the
        // whole protocol bytes.
        byte[] frameData = encoder.compressChain(completeData, requestMessage, requestInfo);
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "package pb frame");
        // 1,encode then pack frame
        short versionId = headerCodec.encodedLength;

        long startFrameTime = SystemClock.elapsedRealtime();
        // headerCodec.encodedLength is passed to pack as versionId. parseResponse later reads
        // headerLength and bodyLength from this same frameCodec to split what comes back.
        byte[] data2 = frameCodec.pack(versionId, frameData);
        long costFrameTime = SystemClock.elapsedRealtime() - startFrameTime;
        TaskInfoManager.InstanceHolder.instance.setEndTime(this.requestId, costFrameTime);
        // 2,extra encode
        byte[] data3 = encoder.postEncodeChain(data2, requestMessage, requestInfo);
        // 3,packg qmf frame
        byte[] payload = encoder.encodeChain(packQmfFrame(data3), requestMessage, requestInfo);

        // payload comes from encodeChain applied after qmf framing. Here, decodeChain is asked for
        // another body based on the post-encoded frame. Only a non-null answer is wrapped in its
        // own qmf frame and stored as extraFrame; otherwise extraFrame stays null.
        byte[] data4 = encoder.decodeChain(data3, requestMessage, requestInfo);
        if (data4 != null) {
            data4 = packQmfFrame(data4);
            result.extraFrame = data4;
        }
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "package done");

        long totalPackageTime = SystemClock.elapsedRealtime() - startPackageTime;
        TaskInfoManager.InstanceHolder.instance.setDuration(this.requestId, totalPackageTime);
        // packQmfFrame returns null on failure, and encodeChain may pass that through. For that
        // reason the byte count is recorded only when a payload exists, while the payload is
        // returned either way.
        if (payload != null) {
            TaskInfoManager.InstanceHolder.instance.setTotalTime(this.requestId, payload.length);
        }

        result.payload = payload;
        return result;
    }

    /**
     * Wraps data in the outer frame: a fixed header, the uncompressed length, the gzip data and a
     * trailing byte 3. The total length is patched in at offset 1 once it is known. The method
     * returns null if gzipCompress gives null, if isEmptyBytes judges the frame empty, or if
     * anything in the try block throws, because qmfFrame is set only at the end of the success
     * path.
     */
    public final byte[] packQmfFrame(byte[] data) {
        // 增加qmf的包头
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "package qmf frame");
        long startQmfTime = SystemClock.elapsedRealtime();
        PbQmfPackage qmf = qmfPackage;
        String command = String.valueOf(65281);
        // The command and version strings go to the stats entry looked up by qmf.packageType,
        // while the timing at the end goes to the entry looked up by requestId.
        CostStats commandStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(qmf.packageType);
        if (commandStats != null) {
            commandStats.qmfCmdId = command;
        }
        short version = PbQmfPackage.MAGIC_CODE;
        String versionText = String.valueOf(version);
        CostStats versionStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(qmf.packageType);
        if (versionStats != null) {
            versionStats.qmfVersion = versionText;
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(data.length + 50);
        DataOutputStream out = new DataOutputStream(byteStream);
        byte[] qmfFrame = null;
        try {
            // Layout by byte offset: 0 lead byte 19, 1 total length, 5 the short 1, 7 command
            // 65281, 9 version, 11 a zero short that parseResponse reads as the result code, 13
            // packageType, 21 the int 531, 25 the int 10012, 29 user id, 37 a 32-byte platform
            // version, 69 one byte, 70 network type, 74 six bytes, 80 one byte, 81 and 83 two
            // length shorts, 85 uncompressed length, 89 gzip data.
            out.writeByte(19);
            // 包长度，组装完成后回填
            out.writeInt(0);
            out.writeShort(1);
            // writeShort keeps only the low 16 bits, so 65281 goes out as 0xFF01. The reader must
            // mask with 0xffff to compare it.
            out.writeShort(65281);
            out.writeShort(version);
            out.writeShort(0);
            out.writeLong(qmf.packageType);
            out.writeInt(531);
            out.writeInt(10012);
            out.writeLong(PbEnvironment.INSTANCE.getUserId());
            qmf.writeFixedString(out, PbServiceHolder.appInfoProvider.getPlatformVersion(), 32);
            out.writeByte(1);
            // The network type the request head carries.
            out.writeInt(PacketHeader.networkType);
            qmf.writeFixedString(out, null, 6);
            out.writeByte(0);
            // These two zero shorts are the lengths of the two optional fields that parseResponse
            // skips. Writing 0 puts the uncompressed length directly after them, at offset 85.
            out.writeShort(0);
            out.writeShort(0);
            // This is the length before compression. parseResponse requires the inflated size to
            // equal this value exactly.
            out.writeInt(data.length);
            byte[] compressed = qmf.gzipCompress(data);
            if (compressed != null) {
                out.write(compressed);
                out.writeByte(3);
                out.close();
                byte[] frame = byteStream.toByteArray();
                if (!qmf.isEmptyBytes(frame)) {
                    ByteBuffer buffer = ByteBuffer.wrap(frame);
                    // An absolute putInt overwrites the placeholder at offset 1 without moving the
                    // position. For example, 100 gzip bytes give a total of 89 + 100 + 1 = 190.
                    buffer.putInt(1, frame.length);
                    qmfFrame = buffer.array();
                }
            }
        } catch (Throwable e1) {
            // Any Throwable from the try block, including from gzipCompress or the provider calls,
            // is logged and leaves qmfFrame null.
            e1.printStackTrace();
            PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName, e1);
        }
        long costQmfTime = SystemClock.elapsedRealtime() - startQmfTime;
        CostStats costStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(this.requestId);
        if (costStats != null) {
            costStats.packageQmfFrameTime = costQmfTime;
        }
        return qmfFrame;
    }

    /**
     * 根据服务器返回的数据，进行协议解析，获取业务的pb body对象
     * <p>
     * 收包流程  ：   qmf frame --> pb frame --> pb协议（解析协议头） --> pb消息
     *
     * @param data 服务器返回业务数据流
     * @return 响应的BODY对象
     */
    @Override
    public PBResponse<T> parseResponse(byte[] data, RequestConfig requestConfig, PbInterceptor decoder) {
        // 服务器下行数据，进行解析
        long startUnpackageTime = SystemClock.elapsedRealtime();
        // The received byte count is recorded before any checks. A null array is skipped here and
        // rejected just below.
        if (data != null) {
            TaskInfoManager.InstanceHolder.instance.setUploadBytes(this.requestId, data.length);
        }
        PBResponse<T> result = new PBResponse<>();
        // Null or empty input fails at once with -840 and serviceName "003", before any codec
        // state is used.
        boolean invalid = data == null || data.length <= 0;
        if (invalid) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage data is empty");
            failWith(result, -840, "响应数据包为空");
            reportFailure(requestId, -840, startUnpackageTime);
            result.serviceName = "003";
            return result;
        }
        // 增加qmf的包解析
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage qmf frame");
        long startQmfTime = SystemClock.elapsedRealtime();
        PbQmfPackage qmf = qmfPackage;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int qmfResultCode;
        byte[] qmfBody = null;
        // Each check reads the next field with the buffer's relative getters, so the branches must
        // stay in this order. The first failing check decides qmfResultCode.
        if (buffer.get() != 19) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "magic mismatch");
            qmfResultCode = -1004;
        } else if (data.length < 83 || buffer.getInt() != data.length) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "len mismatch");
            qmfResultCode = -850;
        } else {
            // Skips the short at offset 5. The command at offset 7 comes back as a signed short,
            // so 0xFF01 reads as -255 and must be masked before comparing with 65281.
            buffer.getShort();
            if ((buffer.getShort() & 0xffff) != 65281) {
                PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "cmd mismatch");
                qmfResultCode = -851;
            } else {
                // Skips offset 9 and reads the result code at offset 11. Any non-zero value
                // becomes the failure code as it stands.
                buffer.getShort();
                qmfResultCode = buffer.getShort() & 0xffff;
                if (qmfResultCode != 0) {
                    PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName
                            + " 接入层错误，请咨询接入层或网络组件负责人。error code: " + qmfResultCode);
                } else {
                    // Skips packageType at offset 13, then takes the int at offset 21 as flags.
                    buffer.getLong();
                    int flags = buffer.getInt();
                    // 标记了压缩但不是gzip压缩
                    if ((flags & 2) > 0 && (flags & 0x10) <= 0) {
                        PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "not support compress algorithm");
                        qmfResultCode = -867;
                    } else {
                        // The int at offset 25 must equal 10012, the value packQmfFrame writes
                        // there.
                        int appId = buffer.getInt();
                        if (appId != 10012) {
                            PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "appid not match");
                            qmfResultCode = -1005;
                        } else {
                            // Skips the user id, the 32-byte platform version, one byte, 10 bytes
                            // for the network type plus the six-byte field, and one more byte.
                            // This leaves the cursor at offset 81.
                            buffer.getLong();
                            ((Buffer) buffer).position(buffer.position() + 32);
                            buffer.get();
                            ((Buffer) buffer).position(buffer.position() + 10);
                            buffer.get();
                            // Both optional fields are length-prefixed and skipped unread. Each
                            // bound check leaves room for what follows: 2 bytes for the second
                            // length, then 4 for the original length. If either check fails,
                            // originalLength stays 0 and the frame is rejected with -850.
                            int firstExtLength = buffer.getShort() & 0xffff;
                            boolean extInRange = firstExtLength + 2 <= buffer.remaining();
                            int secondExtLength = 0;
                            if (extInRange) {
                                ((Buffer) buffer).position(buffer.position() + firstExtLength);
                                secondExtLength = buffer.getShort() & 0xffff;
                                extInRange = secondExtLength + 4 <= buffer.remaining();
                            }
                            int originalLength = 0;
                            if (extInRange) {
                                ((Buffer) buffer).position(buffer.position() + secondExtLength);
                                originalLength = buffer.getInt();
                            }
                            // The body offset uses 83 + 2 + 4 plus both ext lengths, matching the
                            // bytes the cursor skipped.
                            // Example: with both ext lengths 0, the body starts at byte 89.
                            int bodyOffset = firstExtLength + secondExtLength + 2 + 83 + 4;
                            if (!extInRange) {
                                PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "len mismatch");
                                qmfResultCode = -850;
                            } else if (buffer.get(data.length - 1) != 3) {
                                PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "etx not match");
                                qmfResultCode = -869;
                            } else {
                                // The gzip data is everything between the body offset and the
                                // trailing byte. For example, a 190-byte frame with no optional
                                // fields gives 190 - 89 - 1 = 100 bytes.
                                int compressedLength = data.length - bodyOffset - 1;
                                if (compressedLength <= 0) {
                                    PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "compress data empty");
                                    qmfResultCode = -868;
                                } else {
                                    byte[] compressed = new byte[compressedLength];
                                    System.arraycopy(data, bodyOffset, compressed, 0, compressedLength);
                                    byte[] uncompressed = null;
                                    if (!qmf.isEmptyBytes(compressed)) {
                                        ByteArrayInputStream inStream = new ByteArrayInputStream(compressed);
                                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                        try {
                                            GZIPInputStream gzipStream = new GZIPInputStream(inStream);
                                            byte[] readBuffer = new byte[4096];
                                            // Reads 4096-byte chunks until the stream ends, but
                                            // stops as soon as the output passes originalLength.
                                            // For example, with originalLength 100, a first read
                                            // of 300 bytes stops the loop, and the length check
                                            // below then gives -871.
                                            while (true) {
                                                int read = gzipStream.read(readBuffer);
                                                if (read <= 0) {
                                                    break;
                                                }
                                                outStream.write(readBuffer, 0, read);
                                                if (outStream.size() > originalLength) {
                                                    break;
                                                }
                                            }
                                            outStream.flush();
                                            uncompressed = outStream.toByteArray();
                                        } catch (IOException e1) {
                                            PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "gzip decompress fail");
                                            e1.printStackTrace();
                                            uncompressed = null;
                                        }
                                    }
                                    // Only an inflated size exactly equal to the declared length
                                    // is accepted. qmfBody is set only on that path and stays null
                                    // on every failure.
                                    if (uncompressed == null || uncompressed.length <= 0) {
                                        PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "unpackage qmf data is nul");
                                        qmfResultCode = -861;
                                    } else if (uncompressed.length != originalLength) {
                                        PbServiceHolder.logger.e("NXNetwork_PB_PBQmfPackage", qmf.serviceName + "uncompress fail");
                                        qmfResultCode = -871;
                                    } else {
                                        qmfResultCode = 0;
                                        qmfBody = uncompressed;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        long costQmfTime2 = SystemClock.elapsedRealtime() - startQmfTime;
        CostStats qmfStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(this.requestId);
        if (qmfStats != null) {
            qmfStats.unpackageQmfFrameTime = costQmfTime2;
        }

        // postDecodeChain runs before the error check, so it also runs on failure with qmfBody
        // null; ChainedPayloadCodec then hands its interceptors an empty array. The frame codec
        // unpacks this call's output, not qmfBody.
        byte[] qmfBodyBytes = decoder.postDecodeChain(qmfBody, requestMessage, requestInfo);
        // Any non-zero outer-frame code, including the server's own result code, ends parsing with
        // serviceName "005".
        if (isError(qmfResultCode)) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage qmf fail");
            failWith(result, qmfResultCode, "qmf协议解析错误");
            reportFailure(requestId, qmfResultCode, startUnpackageTime);
            result.serviceName = "005";
            return result;
        }

        // 解析pb包体普通的数据包格式
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage pb frame");
        // 2，unpack frame
        long startUnPackPbTime = SystemClock.elapsedRealtime();
        // This is the frame codec that createRequestTask created. A non-zero resultCode ends
        // parsing with serviceName "006".
        FrameResult pbFrameResult = frameCodec.unpack(qmfBodyBytes);
        long costPbTime = SystemClock.elapsedRealtime() - startUnPackPbTime;


        TaskInfoManager.InstanceHolder.instance.setNetworkType(requestId, costPbTime);
        int pbResultCode = pbFrameResult.resultCode;
        if (isError(pbResultCode)) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage pb fail");
            failWith(result, pbResultCode, "pb协议解析错误");
            reportFailure(requestId, pbResultCode, startUnpackageTime);
            result.serviceName = "006";
            return result;
        }

        // 3,business decode
        byte[] data4 = decoder.preDecodeChain(pbFrameResult.body, requestMessage, requestInfo);

        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage business data");

        // The lengths are read from frameCodec after unpack has run on this response. The header
        // is taken first from the start of the preDecodeChain output, then the body follows right
        // after it.
        int headerLen = frameCodec.headerLength;
        int bodyLen = frameCodec.bodyLength;
        long startUnpackageHeaderTime = SystemClock.elapsedRealtime();
        ByteBuffer bodyBuffer = ByteBuffer.wrap(data4);
        // A negative header length, or one longer than the bytes left, fails with -862 and
        // serviceName "004". A length of zero passes this check.
        if (headerLen < 0 || headerLen > bodyBuffer.remaining()) {
            PbServiceHolder.logger.e("NXNetwork_PB_HeaderPackage", headerCodec.headerTag + "unpackage request header fail ");
            failWith(result, -862, "header解析错误");
            reportFailure(requestId, -862, startUnpackageTime);
            result.serviceName = "004";
            return result;
        }
        byte[] headBytes = new byte[headerLen];
        bodyBuffer.get(headBytes, 0, headerLen);
        ResponseHead head;
        // A head that fails to decode is logged and treated as absent, which counts as success
        // below.
        try {
            head = ResponseHead.ADAPTER.decode(headBytes);
        } catch (Throwable e1) {
            PbServiceHolder.logger.e("NXNetwork_PB_HeaderPackage", headerCodec.headerTag + "unpackage request header fail ");
            e1.printStackTrace();
            head = null;
        }
        int resultCode;
        // A missing head or missing err_code gives 0. Otherwise err_code becomes the result code.
        if (head == null || head.err_code == null) {
            resultCode = 0;
        } else {
            PbServiceHolder.logger.e("NXNetwork_PB_HeaderPackage", headerCodec.headerTag
                    + " 业务接口错误，请咨询接口负责人。ResponseHead.err_code:" + head.err_code);
            resultCode = head.err_code;
        }
        boolean isCancelable = headerCodec.isFlagEnabled(head);
        FrameResult bodyResult;
        // A non-positive body length means there is no body, so the result code is the head's
        // err_code and the body bytes are null. A body length past the remaining bytes gives -862
        // with null bytes.
        if (bodyLen <= 0) {
            bodyResult = null;
        } else {
            bodyResult = new FrameResult();
            byte[] bodyBytes;
            if (bodyLen <= bodyBuffer.remaining()) {
                bodyBytes = new byte[bodyLen];
                bodyBuffer.get(bodyBytes, 0, bodyLen);
            } else {
                bodyResult.resultCode = -862;
                bodyBytes = null;
            }
            bodyResult.body = bodyBytes;
        }
        byte[] bodyDataBytes;
        int unpackResultCode;
        if (bodyResult == null) {
            bodyDataBytes = null;
            unpackResultCode = resultCode;
        } else {
            // A body error outranks err_code, which is used only when the body was read cleanly.
            // For example, err_code 5 with a readable body gives 5, and with a truncated body
            // gives -862.
            unpackResultCode = bodyResult.resultCode;
            if (unpackResultCode == 0) {
                unpackResultCode = resultCode;
            }
            bodyDataBytes = bodyResult.body;
        }
        long costUnpackageHeaderTime = SystemClock.elapsedRealtime() - startUnpackageHeaderTime;
        TaskInfoManager.InstanceHolder.instance.setFlowBytes(this.requestId, costUnpackageHeaderTime);
        TaskInfoManager.InstanceHolder.instance.setFuncRetCode(this.requestId, resultCode);
        TaskInfoManager.InstanceHolder.instance.setCancelable(this.requestId, isCancelable);
        ServerReportInfo serviceReport = head != null ? head.server_report_info : null;
        TaskInfoManager.InstanceHolder.instance.setServerReport(this.requestId, serviceReport);

        result.head = head;
        // This failure does not return. The head stays in the result and unwrapping and decoding
        // still run, so a message-decoding failure below can replace this code, and stats are
        // reported again at the end.
        if (isError(unpackResultCode)) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage pb fail");
            failWith(result, unpackResultCode, "header解析错误");
            reportFailure(requestId, unpackResultCode, startUnpackageTime);
            result.serviceName = "004";
        }
        // unwrapChain receives null when there was no body, in which case ChainedPayloadCodec
        // passes an empty array to its interceptors.
        byte[] data3 = decoder.unwrapChain(bodyDataBytes, requestMessage, requestInfo);
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "byte[] --> pbmessage");
        //包体数据转换成request中的一个message
        PBResponse<T> message = this.request.decodeProto(data3);
        // -1001 from decodeProto is not treated as a failure here, so that case falls through and
        // copies message.data into the result.
        int messageResultCode = message.resultCode;
        if (messageResultCode != -1001 && isError(messageResultCode)) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage message fail");
            Throwable throwable = message.error;
            result.resultCode = messageResultCode;
            result.error = throwable;
            reportFailure(this.requestId, messageResultCode, startUnpackageTime);
            result.serviceName = "008";
            return result;
        }
        String value = logPrefix() + "unpackage done";
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", value);
        result.data = message.data;

        // The final report uses whatever code result holds: 0 on success, or the header or body
        // code set above.
        reportFailure(this.requestId, result.resultCode, startUnpackageTime);
        return result;
    }

    /**
     * Records resultCode through setRetryTimes and the time elapsed since startTime through
     * setResultCode. It runs on success as well as on failure.
     */
    public final void reportFailure(int requestId, int resultCode, long startTime) {
        TaskInfoManager.InstanceHolder.instance.setRetryTimes(requestId, resultCode);
        long totalCost2 = SystemClock.elapsedRealtime() - startTime;
        TaskInfoManager.InstanceHolder.instance.setResultCode(requestId, totalCost2);
    }

    /**
     * Sets the code and stores msg wrapped in a RuntimeException as the error. It does not return
     * from parseResponse, so each caller returns itself.
     */
    public final void failWith(PBResponse<T> result, int resultCode, String msg) {
        RuntimeException runtimeException = new RuntimeException(msg);
        result.resultCode = resultCode;
        result.error = runtimeException;
    }
    /**
     * Zero is the only success code; any other value, positive or negative, counts as an error.
     */
    public final boolean isError(int resultCode) {
        return resultCode != 0;
    }

}
