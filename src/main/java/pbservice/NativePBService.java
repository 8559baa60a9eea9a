package pbservice;

import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.raft.raftframework.RAFT;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dart's PB requests: each goes to the PB service as a bytes request, and its response back to
 * Dart through a PBServiceImpl, kept in pending until it answers (the PB service holds callbacks
 * weakly).
 */
public class NativePBService implements PBMessages.HostApi {
    public final PBMessages.FlutterApi flutterApi;
    public final Set<PBServiceImpl> pending = Collections.newSetFromMap(new ConcurrentHashMap<PBServiceImpl, Boolean>());

    public NativePBService(PBMessages.FlutterApi flutterApi) {
        this.flutterApi = flutterApi;
    }

    @Override
    public Long request(PBMessages.Request request) {
        VBPBBytesRequest bytesRequest = new VBPBBytesRequest();
        bytesRequest.mCallee = request.callee;
        bytesRequest.mFunc = request.func;
        bytesRequest.mBusiData = request.busiData;
        PBServiceImpl callback = new PBServiceImpl(this);
        // Kept until respond removes it; without this reference the callback could be collected
        // before it answers.
        pending.add(callback);
        // This id comes back as the response's requestId, and cancel takes it.
        return (long) RAFT.get(IVBPBService.class).send(bytesRequest, callback);
    }

    @Override
    public void cancel(long requestId) {
        // Narrowed back to int, the type send returned it as.
        RAFT.get(IVBPBService.class).cancel((int) requestId);
    }
}
