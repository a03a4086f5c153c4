/*
 * Unchecked exception carrying a business error code with its message; ExceptionUtil shows that
 * message directly and reads the code in getErrorCode.
 */
package com.garvoza.client.lib.exception;

/**
 * 业务异常
 */
public class BizException extends RuntimeException {
    private int code;
    private String message;

    public BizException(String message, int code){
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * 业务错误信息
     * @return message
     */
    public String getErrorMessage() {
        return message;
    }
}
