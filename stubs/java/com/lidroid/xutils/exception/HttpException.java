// Stand-in for xUtils 2 (com.lidroid.xutils.exception): a jar download on no registry.
// The failure handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * Unlike xUtils 2's HttpException, which has getExceptionCode(), this stub has no getter, so the
 * code cannot be read back.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }
}
