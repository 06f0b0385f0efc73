package com.tordedex.yutool.plugin.idempotent.support;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 接口幂等性结果码
 */
@Getter
@AllArgsConstructor
public enum IdempotentResultCode {
    /**
     * 重复请求
     */
    IDEMPOTENT_ERROR("重复请求：该RequestId已被处理，请勿重复提交");

    /**
     * 结果信息
     */
    private final String message;
}
