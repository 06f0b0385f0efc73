package com.tordedex.yutool.plugin.idempotent.service;

import com.tordedex.yutool.plugin.idempotent.model.ApiIdempotent;

/**
 * 接口幂等请求表业务接口
 */
public interface ApiIdempotentService {
    /**
     * 插入幂等请求记录
     *
     * @param apiIdempotent 幂等请求记录
     * @return 是否成功
     */
    boolean insert(ApiIdempotent apiIdempotent);

    /**
     * 通过requestId查询
     *
     * @param requestId 请求ID
     * @return 幂等请求
     */
    ApiIdempotent selectByRequestId(String requestId);

    /**
     * 通过requestId删除
     *
     * @param requestId 请求ID
     * @return 是否成功
     */
    boolean removeById(String requestId);
}
