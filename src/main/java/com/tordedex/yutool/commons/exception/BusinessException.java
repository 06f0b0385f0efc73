/*
 * Runtime exception that carries an IdempotentResultCode and takes that code's message as its own,
 * built only through from.
 */
package com.tordedex.yutool.commons.exception;

import com.tordedex.yutool.plugin.idempotent.support.IdempotentResultCode;

import lombok.Getter;

/**
 * 业务异常
 */
@Getter
public class BusinessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * 结果码
     */
    private final IdempotentResultCode resultCode;

    private BusinessException(IdempotentResultCode resultCode) {
        // The message is read before the field is set, so a null result code fails here with a
        // NullPointerException.
        super(resultCode.getMessage());
        this.resultCode = resultCode;
    }

    /**
     * 由结果码创建业务异常
     *
     * @param resultCode 结果码
     * @return 业务异常
     */
    public static BusinessException from(IdempotentResultCode resultCode) {
        return new BusinessException(resultCode);
    }
}
