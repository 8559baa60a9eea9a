/*
 * Starts the app with the server domain property cleared, then sends one GetMyInviteCode request
 * through the PB service registered with RAFT. An observer writes the outcome into a one-slot
 * array: 1 on success, the error code on failure. The test polls with SVApplicationTest.await
 * until the slot changes, then expects -30000.
 */
package com.tencent.storyverse;

import static org.junit.Assert.assertEquals;

import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeReq;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeRsp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;

import pbapi.ProtoObserver;

/** A run without `storyverse.server.domain` (the test run's argLine sets it): the app starts, and a request fails with -30000. */
@RunWith(RobolectricTestRunner.class)
public class StartWithoutServerDomainTest {

    /** Runs before Robolectric creates SVApplication for the test. */
    @BeforeClass
    public static void noServerDomain() {
        System.clearProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY);
    }

    @Test
    public void theAppStartsAndARequestFailsForWantOfADomain() throws Exception {
        // Zero means no answer yet, so only a nonzero outcome ends the wait.
        int[] code = {0};
        ProtoObserver<GetMyInviteCodeReq, GetMyInviteCodeRsp> observer = new ProtoObserver<GetMyInviteCodeReq, GetMyInviteCodeRsp>() {
            @Override
            public void onSuccess(int requestId, GetMyInviteCodeReq req, GetMyInviteCodeRsp response) {
                code[0] = 1;
            }

            @Override
            public void onFailure(int requestId, int errorCode, GetMyInviteCodeReq req, GetMyInviteCodeRsp response, Throwable throwable) {
                code[0] = errorCode;
            }
        };
        // A null last argument; the outcome reaches the test only through the observer.
        RAFT.get(IVBPBService.class).send(new GetMyInviteCodeReq(), "trpc.storyverse.sv_invitation_logic.SvInvitationLogic",
                "/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode", observer, null);
        SVApplicationTest.await(() -> code[0] != 0);
        // Keeps the observer strongly reachable until the wait is over, so garbage collection
        // cannot reclaim it while the request is outstanding.
        Reference.reachabilityFence(observer);
        assertEquals(-30000, code[0]);
    }
}
