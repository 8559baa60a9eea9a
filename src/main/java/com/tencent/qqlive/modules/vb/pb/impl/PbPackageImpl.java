/*
 * Packs a protobuf request into a tRPC-style frame for an HTTP upload, and unpacks the reply frame
 * back into a response message. createRequestTask encodes the body (or takes raw bytes) and may
 * gzip it. It then wraps a video head into the protocol header's transInfo, encodes that header
 * and joins it to the body. The result runs through the interceptor chain and PacketCodec, and the
 * whole upload may be gzipped again. parseResponse runs those steps in reverse and reads the
 * packers, requestId, request and packageInfo that createRequestTask stored, so createRequestTask
 * must run first on the same instance. Both methods record timings and result codes per requestId
 * in the TaskInfoManager singleton.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.os.SystemClock;

import com.squareup.wire.Message;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;
import com.tencent.qqlive.protocol.vb.pb.ServerReportInfo;
import com.tencent.trpc.proto.standard.common.vbpb.RequestProtocol;
import com.tencent.trpc.proto.standard.common.vbpb.ResponseProtocol;
import com.tencent.trpc.proto.standard.common.vbpb.TrpcCompressType;
import app.dispatch.BaseRequestInfo;
import app.dispatch.ListenerRegistry;
import app.dispatch.RuleCallback;
import request.RequestInfo;
import holder.PbServiceHolder;
import kotlin.jvm.internal.Intrinsics;
import util.DataUtils;
import stats.CostStats;
import pbapi.PbInterceptor;
import pbapi.ReportCallback;
import pbapi.RequestConfig;
import app.util.BitmapEditor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import okio.ByteString;

/**
 * http pb 请求打包
 */
public class PbPackageImpl<R extends Message, T extends Message> implements RequestFactory<R, T> {
    /**
     * Replaced on each createRequestTask call; for message requests it holds the request as
     * target, and parseResponse uses it to decode the reply body into a message.
     */
    public BitmapEditor messagePacker;
    /**
     * Frames the outgoing bytes in createRequestTask and unpacks the incoming frame in
     * parseResponse, which reads its headerLength and bodyLength fields after unpack.
     */
    public PacketCodec trpcHeaderPackage;

    public String logTag;

    /**
     * Key for every TaskInfoManager entry; set by createRequestTask and reused by parseResponse
     * and logPrefix.
     */
    public int requestId;
    public String callee;
    public String funcName;
    public String sessionKey;

    /**
     * A new random UUID is made on each createRequestTask call and stored in packageInfo.
     */
    public String requestUuid;
    /**
     * Passed to every interceptor chain call on both the request and the response path.
     */
    public RequestInfo packageInfo;
    public R request;

    /**
     * Builds the outgoing video head bytes and, on reply, tells whether the decoded ResponseHead
     * has its flag set, which becomes the cancelable stat.
     */
    public PbHeaderPackage<R> videoHeaderPacker;

    /**
     * Byte length of the encoded RequestProtocol header; pack receives it narrowed to short, so
     * only values up to 32767 keep their size.
     */
    public int headerLength;

    /**
     * Only the tag is set here; every other field stays null or zero until createRequestTask fills
     * it.
     */
    public PbPackageImpl(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public PackedPayload createRequestTask(int requestId, R request, String callee, String func, String cgiName,
            Map<String, String> customTransInfoMap, PbInterceptor requestInterceptor, ReportCallback reportCallback) {
        // Start of the whole packaging step; the elapsed time is stored with setTotalTime at the
        // end.
        long startPackageReqTime = SystemClock.elapsedRealtime();
        this.callee = callee;
        this.funcName = func;
        this.sessionKey = cgiName;
        this.requestId = requestId;
        this.request = request;
        this.requestUuid = UUID.randomUUID().toString();

        Class<? extends Message> requestClazz = this.request.getClass();
        // The response class is looked up from the request's runtime class and kept in packageInfo
        // next to the request class.
        Class<? extends Message> responseClazz = ResponseClassResolver.getResponseClass(requestClazz);
        //生成请求信息
        this.packageInfo = new RequestInfo(this.requestId, this.funcName,
                this.requestUuid, requestClazz, responseClazz, customTransInfoMap);

        // Marks the task entry with code 2 before any packaging work, so the entry exists before
        // the setters below run.
        TaskInfoManager.InstanceHolder.instance.setErrorCode(this.requestId, 2);

        // Fresh packers on every call replace any left from an earlier request on this instance.
        videoHeaderPacker = new PbHeaderPackage<>(requestId, logTag);
        messagePacker = new BitmapEditor();
        trpcHeaderPackage = new PacketCodec();

        PackedPayload packedPayload = new PackedPayload();
        // Used only for its gzipCompress, which may run up to three times: on the body, on the
        // video head and on the final upload.
        PbQmfPackage gzip = new PbQmfPackage(0, logTag);
        byte[] businessBody;
        // Raw-bytes requests skip protobuf encoding and leave messagePacker.target unset.
        if (request instanceof VBPBBytesRequest) {
            businessBody = ((VBPBBytesRequest) request).mBusiData;
        } else {
            //transform
            messagePacker.target = request;
            businessBody = request.encode();
            PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "pbmessage --> byte[]");
        }

        // Body gzip is tried only for a non-empty body when the config asks for gzip; useGzip must
        // end up matching the bytes actually sent, because it sets contentEncoding below.
        boolean useGzip = !DataUtils.isEmpty(businessBody)
                && VBPBTabConfig.INSTANCE.getTrpcBodyCompressType() == TrpcCompressType.TRPC_GZIP_COMPRESS;
        int originLen = businessBody == null ? 0 : businessBody.length;
        int compressLen = 0;
        // The compressed body is kept only if it is strictly shorter. For example, a 200-byte body
        // that compresses to 220 bytes stays at 200 and useGzip turns false; a null or empty
        // compress result also turns it false.
        if (useGzip) { //compress
            byte[] compressBody = gzip.gzipCompress(businessBody);
            compressLen = compressBody == null ? 0 : compressBody.length;
            if (DataUtils.isEmpty(compressBody)) {
                PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "compress err");
                useGzip = false;
            } else {
                if (compressBody.length < businessBody.length) {
                    businessBody = compressBody;
                } else {
                    PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "compress useless");
                    useGzip = false;
                }
            }
        }
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl",
                logPrefix() + "packageRequest callee:" + callee + ",func" + func + ",useGzip:" + useGzip
                        + ",originLen:" + originLen + ",compressLen:" + compressLen);

        //package trpc pb frame
        //先打videoHeader
        long startPackageHeaderTime = SystemClock.elapsedRealtime();
        TaskInfoManager.InstanceHolder.instance.setMessage(this.requestId, callee);
        TaskInfoManager.InstanceHolder.instance.setNote(this.requestId, func);

        // Builds the video head with only the custom trans-info map supplied.
        byte[] head = videoHeaderPacker.buildRequestBytes(this.requestId, null, null, customTransInfoMap);
        PbServiceHolder.logger.d("NXNetwork_PB_PBPackageImpl",
                logPrefix() + "videoHeaderBytes use custom:" + (false) + ",len:" + head.length);

        RequestProtocol.RequestProtocolBuilder requestProtocolBuilder = new RequestProtocol.RequestProtocolBuilder();
        requestProtocolBuilder.requestId = this.requestId;
        // Left null when the body is not gzipped, so the header then carries no content encoding.
        requestProtocolBuilder.contentEncoding =
                useGzip ? TrpcCompressType.TRPC_GZIP_COMPRESS.getValue() : null;
        requestProtocolBuilder.callee = ByteString.encodeUtf8(callee);
        requestProtocolBuilder.func = ByteString.encodeUtf8(func);
        // An empty or null head adds no qqlive_head entry at all.
        if (!DataUtils.isEmpty(head)) {
            // Head compression has its own config switch. A head of 300 bytes compressed to 180 is
            // sent compressed with the marker key set to "1". If the result is 300 or more, or
            // null, the original head is sent and no marker is set.
            if (VBPBTabConfig.INSTANCE.getTrpcVideoHeadCompressType() == TrpcCompressType.TRPC_GZIP_COMPRESS) {
                //videoHeader compress
                byte[] headCompressBytes = gzip.gzipCompress(head);
                if (headCompressBytes == null) {
                    PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "compress err");
                    requestProtocolBuilder.transInfo.put("qqlive_head", ByteString.of(head));
                } else if (headCompressBytes.length < head.length) {
                    requestProtocolBuilder.transInfo.put("qqlive_head", ByteString.of(headCompressBytes));
                    requestProtocolBuilder.transInfo.put("qqlive_req_head_encoding", ByteString.encodeUtf8("1"));
                    PbServiceHolder.logger.d("NXNetwork_PB_PBPackageImpl",
                            logPrefix() + "video head use gzip, originLen:" + head.length + ",compressLen:"
                                    + headCompressBytes.length);
                } else {
                    PbServiceHolder.logger.d("NXNetwork_PB_PBPackageImpl",
                            logPrefix() + "video head gzip useless, originLen:" + head.length + ",compressLen:"
                                    + headCompressBytes.length);
                    requestProtocolBuilder.transInfo.put("qqlive_head", ByteString.of(head));
                }
            } else {
                requestProtocolBuilder.transInfo.put("qqlive_head", ByteString.of(head));
            }
        }

        // reqTransInfo is the builder's own map, so entries that listeners add or change here are
        // part of the header that build() encodes below.
        BaseRequestInfo requestInfo =
                new BaseRequestInfo(this.requestId, this.callee, this.funcName, this.sessionKey);
        Map<String, ByteString> reqTransInfo = requestProtocolBuilder.transInfo;
        List<RuleCallback> listeners = ListenerRegistry.listeners;
        // Throws a NullPointerException naming reqTransInfo if the builder's map is null.
        Intrinsics.checkNotNullExpressionValue(reqTransInfo, "reqTransInfo");
        for (RuleCallback listener : listeners) {
            listener.handleRequest(requestInfo, reqTransInfo);
        }
        //打包协议包头部分
        byte[] headerBytes = requestProtocolBuilder.build().encode();
        // Saved so pack can tell where the header ends and the body starts.
        this.headerLength = headerBytes.length;

        // Frame layout is the encoded header followed directly by the (possibly gzipped) business
        // body.
        byte[] protocolFrameBytes = PbHeaderPackage.concatBytes(headerBytes, businessBody);
        long packageHeaderCost = (SystemClock.elapsedRealtime() - startPackageHeaderTime);
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "package header:" + packageHeaderCost + "ms");
        // Header packaging time is recorded through setDuration.
        TaskInfoManager.InstanceHolder.instance.setDuration(this.requestId, packageHeaderCost);

        //打包videoHeader
        packedPayload.requestHead = videoHeaderPacker.requestHead;

        TaskInfoManager.InstanceHolder.instance.setUrl(requestId, cgiName);
        //intercept
        R pbRequest = this.request;
        RequestInfo packageInfo = this.packageInfo;
        // The requestInterceptor is cast to ChainedPayloadCodec here, so any other PbInterceptor
        // implementation fails with ClassCastException.
        byte[] interceptBytes = ((ChainedPayloadCodec) requestInterceptor).compressChain(protocolFrameBytes, pbRequest, packageInfo);

        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "package pb frame");
        long packageTrpcHeaderTime = SystemClock.elapsedRealtime();
        //pack pb协议包
        byte[] packBytes = trpcHeaderPackage.pack((short) this.headerLength, interceptBytes);
        long lastPackageTrpcHeaderTime = (SystemClock.elapsedRealtime() - packageTrpcHeaderTime);
        // The pack duration in ms is recorded through setFlowBytes.
        TaskInfoManager.InstanceHolder.instance.setFlowBytes(this.requestId, lastPackageTrpcHeaderTime);

        //postEncode
        byte[] postEncode = ((ChainedPayloadCodec) requestInterceptor).postEncodeChain(packBytes, this.request, this.packageInfo);
        byte[] extraFrame = ((ChainedPayloadCodec) requestInterceptor).decodeChain(postEncode, this.request, this.packageInfo);
        if (extraFrame != null) {
            packedPayload.extraFrame = extraFrame;
        }

        // A second, separate gzip pass on the whole upload, controlled by its own config value;
        // useGzip is reused here and from now on refers only to this pass.
        useGzip = VBPBTabConfig.INSTANCE.getTrpcHttpUpBodyCompressType() == TrpcCompressType.TRPC_GZIP_COMPRESS;
        originLen = postEncode == null ? 0 : postEncode.length;
        compressLen = 0;
        // The compressed upload replaces the original only if it is strictly shorter. For example,
        // 500 bytes compressed to 300 sends 300 bytes and keeps useGzip true. Null or empty input,
        // a null compress result or no size gain all leave the original bytes and set useGzip
        // false.
        if (useGzip) {
            if (!DataUtils.isEmpty(postEncode)) {
                byte[] compressBody = gzip.gzipCompress(postEncode);
                if (compressBody != null) {
                    compressLen = compressBody.length;
                    if (compressLen < originLen) {
                        postEncode = compressBody;
                    } else {
                        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "http up compress useless");
                        useGzip = false;
                    }
                } else {
                    PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "http up compress err");
                    useGzip = false;
                }
            } else {
                useGzip = false;
            }
        }
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl",
                logPrefix() + "http up originLen:" + originLen + ",useGzip:" + useGzip + ",compressLen:"
                        + compressLen);
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "package done");
        long lastPackageReqTime = (SystemClock.elapsedRealtime() - startPackageReqTime);
        TaskInfoManager.InstanceHolder.instance.setTotalTime(this.requestId, lastPackageReqTime);
        // Upload size is recorded only when there is a payload.
        if (postEncode != null) {
            TaskInfoManager.InstanceHolder.instance.setUploadBytes(this.requestId, postEncode.length);
        }
        packedPayload.payload = postEncode;
        // retryable is set to whether the final upload gzip was applied.
        packedPayload.retryable = useGzip;
        return packedPayload;
    }

    /**
     * Unpacks a reply in stages, and each failure returns early with resultCode, error and
     * serviceName set to a stage string. Those strings are "003" for empty data, "006" for frame
     * problems, "007", "003" or "004" for header results, and "008" for message decode. Every
     * path, success or not, calls reportResult to record the code and elapsed time.
     */
    @Override
    public PBResponse<T> parseResponse(byte[] receivedData, RequestConfig requestConfig, PbInterceptor responseInterceptor) {

        long startUnpackageResTime = SystemClock.elapsedRealtime();
        // Download size is recorded before the empty check, and only when the array is non-null.
        if (receivedData != null) {
            TaskInfoManager.InstanceHolder.instance.setDownloadBytes(requestId, receivedData.length);
        }

        PBResponse<T> networkResponse = new PBResponse<>();
        // A null or zero-length reply fails at once with -840 and stage "003"; no interceptor or
        // listener runs.
        if (receivedData == null || receivedData.length <= 0) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage data is empty");
            int code = -840;
            setError(networkResponse, code, "响应数据包为空");
            reportResult(requestId, code, startUnpackageResTime);

            networkResponse.serviceName = "003";
            return networkResponse;
        }

        //intercept
        R pbRequest = request;
        RequestInfo packageInfo = this.packageInfo;
        // postDecodeChain sees the raw reply before the frame is unpacked, mirroring
        // postEncodeChain on the request side.
        byte[] interceptedData = ((ChainedPayloadCodec) responseInterceptor).postDecodeChain(receivedData, pbRequest, packageInfo);

        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage pb frame");
        //先解析trpc协议包
        long unPackageTrpcHeaderTime = SystemClock.elapsedRealtime();
        // Unpack time is recorded through setNetworkType.
        FrameResult decodedPacket = trpcHeaderPackage.unpack(interceptedData);
        long costTime = SystemClock.elapsedRealtime() - unPackageTrpcHeaderTime;
        TaskInfoManager.InstanceHolder.instance.setNetworkType(requestId, costTime);

        // Any nonzero unpack code is passed on as the result code with stage "006".
        if (isError(decodedPacket.resultCode)) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage pb frame fail");
            setError(networkResponse, decodedPacket.resultCode, "pb协议解析错误");
            reportResult(requestId, decodedPacket.resultCode, startUnpackageResTime);

            networkResponse.serviceName = "006";
            return networkResponse;
        }

        byte[] body = decodedPacket.body;
        // A frame with no body fails with -862 and stage "006".
        if (body == null || body.length <= 0) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "pb frame no data");
            int code = -862;
            setError(networkResponse, code, "pb frame无数据");
            reportResult(requestId, code, startUnpackageResTime);

            networkResponse.serviceName = "006";
            return networkResponse;
        }

        //responseInterceptor
        byte[] interceptorBody = ((ChainedPayloadCodec) responseInterceptor).preDecodeChain(body, request, packageInfo);
        if (interceptorBody == null || interceptorBody.length <= 0) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "pb frame data intercept return empty");
            int code = -862;
            setError(networkResponse, code, "pb frame拦截后无数据");
            reportResult(requestId, code, startUnpackageResTime);

            networkResponse.serviceName = "006";
            return networkResponse;
        }
        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage business data");
        // The header is taken from the first headerLength bytes of interceptorBody, and the
        // business body is the bodyLength bytes that follow.
        int headerLength = trpcHeaderPackage.headerLength;
        int bodyLength = trpcHeaderPackage.bodyLength;
        long unpackageHeaderTime = SystemClock.elapsedRealtime();
        // failures that leave the header unparsed report -1003 with stage "007"
        String httpStatus = "007";
        int trpcResultCode = -1003;
        int blockInterval = -1;
        String errorMsg = null;
        int funcRetCode = 0;
        boolean cancelable = false;
        ResponseHead videoHeader = null;
        Map<String, ByteString> rspTransInfo = null;
        byte[] businessData = null;
        ResponseProtocol responseProtocol = null;
        try {
            responseProtocol =
                    ResponseProtocol.ADAPTER.decode(ByteString.of(interceptorBody, 0, headerLength));
        } catch (IOException | IllegalStateException e) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackageTrpcHeader err", e);
        }

        if (responseProtocol != null) {
            //解析vb_block_interval
            ByteString blockIntervalTime = responseProtocol.transInfo.get("vb_block_interval");
            if (blockIntervalTime != null) {
                try {
                    blockInterval = Integer.parseInt(blockIntervalTime.utf8());
                    CostStats stat = TaskInfoManager.InstanceHolder.instance.taskMap.get(requestId);
                    if (stat != null) {
                        stat.blockIntervalTime = blockInterval;
                    }
                    PbServiceHolder.logger.d("NXNetwork_PB_PBPackageImpl",
                            logPrefix() + "unpackageTrpcHeader blockIntervalTime: " + blockInterval);
                } catch (NumberFormatException e) {
                    PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackageTrpcHeader err", e);
                }
            }

            rspTransInfo = responseProtocol.transInfo;
            // A missing or empty qqlive_rsp_head still counts as success and leaves videoHeader
            // null; only a decode exception keeps the -1003 default.
            ByteString head = rspTransInfo.get("qqlive_rsp_head");
            boolean isParseHeadSuccess = true;
            if (head != null && head.size() > 0) {
                try {
                    ResponseHead rspHead = ResponseHead.ADAPTER.decode(head);
                    videoHeader = rspHead;
                    cancelable = videoHeaderPacker.isFlagEnabled(rspHead);
                } catch (IOException e) {
                    PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackageTrpcHeader err", e);
                    isParseHeadSuccess = false;
                } catch (IllegalStateException e) {
                    PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackageTrpcHeader err", e);
                    isParseHeadSuccess = false;
                }
            }

            if (isParseHeadSuccess) {
                // The header parsed, so the defaults are cleared before the checks below.
                trpcResultCode = 0;
                httpStatus = null;
                // A reply without request_id fails with -1006 and stage "007".
                if (responseProtocol.requestId == null) {
                    PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackageTrpcHeader request_id null");
                    trpcResultCode = -1006;
                    httpStatus = "007";
                } else {
                    int compressType = 0;
                    // Any encoding value above the gzip value is rejected with -1008, and only the
                    // exact gzip value makes the body get decompressed.
                    if (responseProtocol.contentEncoding != null) {
                        compressType = responseProtocol.contentEncoding;
                        if (compressType > TrpcCompressType.TRPC_GZIP_COMPRESS.getValue()) {
                            trpcResultCode = -1008;
                            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl",
                                    logPrefix() + "err compress:" + responseProtocol.contentEncoding);
                            httpStatus = "007";
                        }
                    }
                    boolean useGzip = compressType == TrpcCompressType.TRPC_GZIP_COMPRESS.getValue();
                    if (trpcResultCode == 0) {
                        PbServiceHolder.logger.d("NXNetwork_PB_PBPackageImpl",
                                logPrefix() + "unpackageTrpcHeader ret:" + responseProtocol.ret
                                        + ",func_ret:" + responseProtocol.funcRet
                                        + ",useGzip:" + useGzip
                                        + ",headLen:" + headerLength + ",bodyLen:" + bodyLength);

                        // ret is checked before funcRet. ret 5 gives code 5 and stage "003"; ret 0
                        // with funcRet 7 gives code 7 and stage "004" and records funcRetCode 7.
                        // The body is still unpacked, but the nonzero code sends the method down
                        // the error path below.
                        if (responseProtocol.ret != null && responseProtocol.ret != 0) {
                            trpcResultCode = responseProtocol.ret;
                            httpStatus = "003";
                        } else if (responseProtocol.funcRet != null && responseProtocol.funcRet != 0) {
                            funcRetCode = responseProtocol.funcRet;
                            httpStatus = "004";
                            trpcResultCode = funcRetCode;
                        }

                        // The server's error text is decoded as UTF-8 and is used only on the
                        // error path, where it replaces the generic error.
                        if (responseProtocol.errorMsg != null) {
                            try {
                                errorMsg = new String(responseProtocol.errorMsg.toByteArray(), StandardCharsets.UTF_8);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                errorMsg = null;
                            }
                        }

                        // A null result means bodyLength was not positive, so businessData stays
                        // null and later steps receive null.
                        FrameResult decodedBody = unpackagePbBussinessBody(interceptorBody, useGzip,
                                headerLength, bodyLength);
                        if (decodedBody != null) {
                            // A body failure overrides any ret or funcRet code and stage with the
                            // body's own code and "007".
                            if (decodedBody.resultCode != 0) {
                                httpStatus = decodedBody.message;
                                trpcResultCode = decodedBody.resultCode;
                            }
                            businessData = decodedBody.body;
                        }
                    }
                }
            }
        }

        // These stats are recorded whatever the header outcome, before the error check.
        long unPackageHeaderTime = (SystemClock.elapsedRealtime() - unpackageHeaderTime);
        TaskInfoManager.InstanceHolder.instance.setHeaderUnpackageTime(requestId, unPackageHeaderTime);
        TaskInfoManager.InstanceHolder.instance.setFuncRetCode(requestId, funcRetCode);
        TaskInfoManager.InstanceHolder.instance.setCancelable(requestId, cancelable);
        // Server report info is taken from the decoded head when there is one, otherwise null is
        // stored.
        ServerReportInfo reportInfo = videoHeader != null ? videoHeader.server_report_info : null;
        TaskInfoManager.InstanceHolder.instance.setServerReport(requestId, reportInfo);

        BaseRequestInfo responseInfo = new BaseRequestInfo(requestId, callee, funcName, sessionKey);
        List<RuleCallback> listeners = ListenerRegistry.listeners;
        // Listeners get the reply's trans-info map, which is null when the protocol header could
        // not be decoded.
        Map<String, ByteString> headermap = rspTransInfo;
        for (RuleCallback listener : listeners) {
            listener.handleResponse(responseInfo, headermap);
        }
        // A positive block interval is stored in the response's httpStatus field; the -1 default
        // and zero leave it unchanged.
        if (blockInterval > 0) {
            networkResponse.httpStatus = blockInterval;
        }
        networkResponse.extraHeaders = rspTransInfo;
        networkResponse.head = videoHeader;
        // On this path httpStatus always holds a stage string, because every branch that leaves
        // trpcResultCode nonzero also sets one.
        if (isError(trpcResultCode)) {
            PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl",
                    logPrefix() + "unpackage header result:" + trpcResultCode);
            setError(networkResponse, trpcResultCode, "header解析错误");
            reportResult(requestId, trpcResultCode, startUnpackageResTime);
            String finalErrorMsg = errorMsg;
            if (finalErrorMsg != null) {
                networkResponse.error = new RuntimeException(finalErrorMsg);
            }

            networkResponse.serviceName = httpStatus;

            return networkResponse;
        }

        //responseInterceptor
        byte[] decodedBytes = ((ChainedPayloadCodec) responseInterceptor).unwrapChain(businessData, request, packageInfo);
        PBResponse<T> tPBResponse;
        // Raw-bytes requests return the unwrapped bytes as rawBody, and data comes from an empty
        // PBResponse.
        if (request instanceof VBPBBytesRequest) {
            tPBResponse = new PBResponse<>();
            networkResponse.rawBody = decodedBytes;
        } else {
            PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "byte[] --> pbmessage");
            tPBResponse = messagePacker.decodeProto(decodedBytes);
            int responseCode = tPBResponse.resultCode;
            // A decode code of -1001 is not treated as a failure; any other nonzero code fails
            // with stage "008" and keeps the decoder's throwable.
            if (responseCode != -1001) {
                if (isError(responseCode)) {
                    PbServiceHolder.logger.e("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage message fail");
                    Throwable throwable = tPBResponse.error;
                    networkResponse.resultCode = responseCode;
                    networkResponse.error = throwable;
                    reportResult(requestId, responseCode, startUnpackageResTime);

                    networkResponse.serviceName = "008";
                    return networkResponse;
                }
            }
        }

        PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix() + "unpackage done");
        // Success path: result code 0, the decoded message as data, and a zero code reported.
        networkResponse.resultCode = 0;
        networkResponse.data = tPBResponse.data;
        reportResult(requestId, 0, startUnpackageResTime);
        return networkResponse;
    }

    @Override
    public boolean isSyncSupported() {
        return true;
    }

    /**
     * For example, tag "PB" and requestId 7 give "PB-7 ".
     */
    public final String logPrefix() {
        return logTag + "-" + requestId + " ";
    }

    /**
     * Wraps msg in a new RuntimeException; serviceName is left for the caller to set.
     */
    public final void setError(PBResponse<T> resultData, int code, String msg) {
        RuntimeException error = new RuntimeException(msg);
        resultData.resultCode = code;
        resultData.error = error;
    }

    /**
     * Records the final code and the time elapsed since startTime in the task-info singleton.
     */
    public final void reportResult(int requestId, int code, long startTime) {
        TaskInfoManager.InstanceHolder.instance.setResultCode(requestId, code);
        long costTime = (SystemClock.elapsedRealtime() - startTime);
        TaskInfoManager.InstanceHolder.instance.setUnpackageTime(requestId, costTime);
    }

    /**
     * Returns null when bodyLength is not positive. It returns code -862 with "007" when the
     * header and body lengths run past the array: header 20, body 100 and array 110 give 120 >
     * 110. Otherwise it copies the body and, if useGzip, inflates it, and a failed inflate gives
     * -1009 with "007".
     */
    private FrameResult unpackagePbBussinessBody(byte[] interceptorBody, boolean useGzip,
            int headerLength, int bodyLength) {
        FrameResult packetData = null;
        if (bodyLength > 0) {
            packetData = new FrameResult();
            if (headerLength + bodyLength > interceptorBody.length) {
                packetData.resultCode = -862;
                packetData.message = "007";
                return packetData;
            }
            byte[] bodyBytes = new byte[bodyLength];
            System.arraycopy(interceptorBody, headerLength, bodyBytes, 0, bodyLength);
            if (!useGzip) {
                packetData.body = bodyBytes;
            } else {
                byte[] decompressBytes = null;
                if (!DataUtils.isEmpty(bodyBytes)) {
                    ByteArrayInputStream in = new ByteArrayInputStream(bodyBytes);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        GZIPInputStream ungzip = new GZIPInputStream(in);
                        byte[] buffer = new byte[4096];
                        int n;
                        // Reads in 4096-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((n = ungzip.read(buffer)) > 0) {
                            baos.write(buffer, 0, n);
                        }
                        baos.flush();
                        decompressBytes = baos.toByteArray();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                PbServiceHolder.logger.i("NXNetwork_PB_PBPackageImpl", logPrefix()
                        + "unpackagePbBussinessBody originLen:" + bodyLength + ",decompressLen:"
                        + (decompressBytes == null ? "null" : decompressBytes.length));
                if (decompressBytes != null) {
                    packetData.body = decompressBytes;
                } else {
                    packetData.resultCode = -1009;
                    packetData.message = "007";
                }
            }
        }
        return packetData;
    }

    /**
     * Any nonzero code counts as an error, including positive server ret and funcRet values.
     */
    public final boolean isError(int errorCode) {
        return errorCode != 0;
    }
}
