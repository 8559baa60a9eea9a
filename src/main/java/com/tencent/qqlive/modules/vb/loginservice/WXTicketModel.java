/*
 * Turns the result of a ticket request into a single call on a TicketCallback. ticketCallback is
 * the MessageCallback passed to the request sender. Both its success and failure paths reduce the
 * outcome to an error code, a message with the raw code in brackets, a ticket and an expiry in
 * milliseconds, and then go through notifyFinish.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.spp_rpc.bazel.GetTicketRequest;
import com.tencent.spp_rpc.bazel.GetTicketResponse;

public class WXTicketModel {

    public WXTicketModel(TicketCallback parser) {
        this.parser = parser;
    }

    /**
     * The null initializer runs before the constructor body, so the constructor's value is what
     * remains; while it is null, results are dropped.
     */
    public TicketCallback parser = null;

    public final MessageCallback<GetTicketRequest, GetTicketResponse> ticketCallback = new MessageCallback<GetTicketRequest, GetTicketResponse>() {

        @Override
        public void onSuccess(int i, GetTicketRequest request, GetTicketResponse response) {
            String errorMessage;
            final int errorCode;
            String ticket;
            long ticketExpireTime;
            if (response == null) {
                // 13 is the code used for every failure in this class, and 0 means success.
                errorCode = 13;
                errorMessage = "response is null";
                ticket = null;
                ticketExpireTime = 0;
            } else {
                QQAccountInfoFactory.logInfo("GetWXTicketModel", "onGetTicketSuccess, response errcode:" + response.err_code);
                // A missing err_code counts as success, as does 0; any other value maps to 13.
                if (response.err_code == null || response.err_code == 0) {
                    errorCode = 0;
                } else {
                    errorCode = 13;
                }
                // Example: err_msg "x" with err_code 5 gives "x[5]"; a null code gives "x[null]".
                errorMessage = formatErrorMessage(response.err_msg, response.err_code);

                QQAccountInfoFactory.logInfo("GetWXTicketModel", "onGetTicketSuccess, expireTime:" + response.ticket_expire_time);

                ticket = response.ticket;
                if(response.ticket_expire_time != null) {
                    // Scaled by 1000 into the milliseconds that expireTimeMillis expects; the
                    // 1000L keeps the product a long.
                    ticketExpireTime = response.ticket_expire_time * 1000L;
                } else {
                    // A missing expiry gives 0.
                    ticketExpireTime = 0 * 1000;
                }
            }
                notifyFinish(i, errorCode, errorMessage, ticket, ticketExpireTime);
        }

        @Override
        public void onFailure(int i, int i2, GetTicketRequest request, GetTicketResponse response, Throwable throwable) {

            QQAccountInfoFactory.logInfo("GetWXTicketModel", "GetTicket onFailure: " + i + " code:" + i2 + " exception:" + throwable);

            // Example: i2 of 0 still reports code 0, with the message "route error[0]".
            int errorCode = i2 == 0 ? 0 : 13;
            String errorMessage = "route error";
            errorMessage = formatErrorMessage(errorMessage, i2);
            notifyFinish(i, errorCode, errorMessage, null, 0);
        }
    };

    public final void notifyFinish(int i, int errorCode, String errorMessage, String ticket, long ticketExpireTime) {
        TicketCallback localParser = this.parser;
        if (localParser != null) {
            localParser.onGetTicketFinish(i, errorCode, errorMessage, ticket, ticketExpireTime);
        }
    }

    /**
     * String concatenation turns a null message or code into the text "null" instead of throwing.
     */
    public final String formatErrorMessage(final String errorMessage, final Integer errCode) {
        return errorMessage + "[" + errCode + "]";
    }

    public interface TicketCallback {
        void onGetTicketFinish(int i, int errorCode, String errorMessage, String ticket, long expireTimeMillis);

    }
}
