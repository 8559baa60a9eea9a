/*
 * Mutable error record whose constructor picks the toString format through type.
 */
package com.tencent.rdelivery.reshub.report;

public class ErrorInfo {

    /**
     * 决定 toString 的格式，1 时输出错误码和错误信息
     */
    public final int type;

    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 错误信息描述
     */
    public String errorMsg;

    /**
     * 详细的错误信息
     */
    public Object errorDetail;

    public ErrorInfo() {
        // Type 0 leaves toString to Object's default.
        type = 0;
    }

    public ErrorInfo(int errorCode, String errorMsg, String errorDetail) {
        // Type 1 makes toString print code, message and detail.
        type = 1;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        switch (type) {
            case 1:
                // A null errorMsg or errorDetail prints as null in the string.
                return "errorCode: " + this.errorCode + ", errorMsg: " + this.errorMsg + ", errorDetail: "
                        + (String) this.errorDetail;
            default:
                return super.toString();
        }
    }
}
