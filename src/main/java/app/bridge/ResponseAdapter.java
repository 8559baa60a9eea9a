/*
 * Converts a network-layer completion, an optional error plus an optional result, into the session
 * callback's pair of a SessionResult and a PbResponseData. Error and result are translated
 * independently, so either, both or neither may reach the delegate as null. The result's request
 * info and request record become a NetworkReportInfo and a TransportRecord, each left null when
 * its source is absent.
 */
package app.bridge;

import com.arthenica.ffmpegkit.PbResponseData;
import com.tencent.qqlive.modules.vb.pb.impl.TransportRecord;
import com.tencent.qqlive.modules.vb.pb.impl.NetworkReportInfo;
import com.tencent.qqlive.modules.vb.pb.impl.SessionCallback;

import network.RequestCallback;
import network.RequestError;
import network.RequestInfo;
import result.NetworkResult;
import session.SessionResult;
import request.RequestRecord;

/**
 * Used directly by the plain network path and, through UniCmdAdapter, by the unified command path.
 */
public final class ResponseAdapter implements RequestCallback {
    public final SessionCallback delegate;
    public ResponseAdapter(SessionCallback callback) {
        delegate = callback;
    }

    @Override
    public final void onFinish(RequestError response, NetworkResult packet) {
        PbResponseData bizMessage = null;
        SessionResult kvResponse = null;
        
        if (response != null) {
            kvResponse = new SessionResult(1);
            // The error's code, message, exception and detail are copied to the result code,
            // description, error and error code.
            kvResponse.resultCode = response.code;
            kvResponse.errorDesc = response.message;
            kvResponse.error = response.exception;
            kvResponse.errorCode = response.detail;
        }
        
        if (packet != null) {
            bizMessage = new PbResponseData();
            // The payload is the result's data as is; a null data field gives a response with a
            // null payload but still non-null.
            bizMessage.payload = packet.data;
            
            RequestInfo networkInfo = packet.requestInfo;
            NetworkReportInfo reportInfo = null;
            // Timing and state fields are copied only when network info exists; otherwise the
            // network report stays null.
            if (networkInfo != null) {
                reportInfo = new NetworkReportInfo();

                reportInfo.callTimeSpent = networkInfo.costTime;
                reportInfo.requestStartTime = networkInfo.startTime;
                reportInfo.requestEndTime = networkInfo.endTime;
                // Field names differ across the two types: network type becomes host state and
                // address state becomes state machine state.
                reportInfo.hostState = networkInfo.networkType;
                reportInfo.stateMachineState = networkInfo.addressState;
            }
            bizMessage.networkReport = reportInfo;

            RequestRecord record = packet.info;
            TransportRecord networkRecord = null;
            // The request record is copied field by field only when present; otherwise the
            // transport record stays null.
            if( record != null) {
                networkRecord = new TransportRecord();
                // Every field of the record is copied one to one under the same name, so a field
                // added to either type needs a line here.
                networkRecord.url = record.url;
                networkRecord.traceId = record.traceId;
                networkRecord.sessionId = record.sessionId;
                networkRecord.method = record.method;
                
                networkRecord.host = record.host;
                networkRecord.ip = record.ip;
                networkRecord.port = record.port;
                networkRecord.protocol = record.protocol;
                
                networkRecord.startTime = record.startTime;
                networkRecord.endTime = record.endTime;
                networkRecord.sendTime = record.sendTime;
                networkRecord.dnsTime = record.dnsTime;
                networkRecord.receiveTime = record.receiveTime;
                
                networkRecord.connectTime = record.connectTime;
                networkRecord.sslTime = record.sslTime;
                networkRecord.requestTime = record.requestTime;
                networkRecord.responseTime = record.responseTime;
                networkRecord.errorCode = record.errorCode;
                
                networkRecord.retryCount = record.retryCount;
                networkRecord.totalTime = record.totalTime;
                
                networkRecord.status = record.status;
                networkRecord.statusMessage = record.statusMessage;
            }
            bizMessage.transportRecord = networkRecord;
        }

        // The delegate gets the error first and the response second, matching the order of the
        // arguments received.
        delegate.onCallback(kvResponse, bizMessage);
    }
}
