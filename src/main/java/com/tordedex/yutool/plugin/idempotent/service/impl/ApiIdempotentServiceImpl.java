/*
 * Provides a thin layer over ApiIdempotentMapper. insert and removeById turn affected-row counts
 * into booleans through SqlHelper.retBool, which is true when at least one row changed.
 */
package com.tordedex.yutool.plugin.idempotent.service.impl;

import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.tordedex.yutool.plugin.idempotent.mapper.ApiIdempotentMapper;
import com.tordedex.yutool.plugin.idempotent.model.ApiIdempotent;
import com.tordedex.yutool.plugin.idempotent.service.ApiIdempotentService;

import org.springframework.transaction.annotation.Transactional;

/**
 * 接口幂等请求表业务实现
 */
public class ApiIdempotentServiceImpl implements ApiIdempotentService {
    private final ApiIdempotentMapper apiIdempotentMapper;

    public ApiIdempotentServiceImpl(ApiIdempotentMapper apiIdempotentMapper) {
        this.apiIdempotentMapper = apiIdempotentMapper;
    }

    /**
     * A duplicate-key failure propagates to the caller. DefaultValidator catches it as
     * DataIntegrityViolationException.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean insert(ApiIdempotent apiIdempotent) {
        return SqlHelper.retBool(apiIdempotentMapper.insert(apiIdempotent));
    }

    /**
     * Looks up by the request_id primary key and returns null when no row exists.
     */
    @Override
    public ApiIdempotent selectByRequestId(String requestId) {
        return apiIdempotentMapper.selectById(requestId);
    }

    /**
     * Deleting an absent ID affects zero rows, so the method returns false.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeById(String requestId) {
        return SqlHelper.retBool(apiIdempotentMapper.deleteById(requestId));
    }
}
