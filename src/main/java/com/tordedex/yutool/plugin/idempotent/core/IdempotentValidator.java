package com.tordedex.yutool.plugin.idempotent.core;

import javax.servlet.http.HttpServletRequest;

/**
 * 幂等性验证接口
 */
public interface IdempotentValidator {
    /**
     * 检查请求ID是否重复
     *
     * @param requestId 请求ID
     * @return 是否重复
     */
    boolean check(String requestId);

    /**
     * 清理DB中的请求ID
     *
     * @param requestId 请求ID
     */
    void clear(String requestId);

    /**
     * 从request获取到请求ID
     *
     * @param request request
     * @return 请求ID
     */
    String getRequestId(HttpServletRequest request);
}
