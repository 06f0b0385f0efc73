/*
 * Detects repeated requests by using the request_id primary key as a lock. The first insert of an
 * ID succeeds, and later inserts of the same ID fail on the key constraint. The ID is taken from
 * the RequestId header.
 */
package com.tordedex.yutool.plugin.idempotent.core;

import com.tordedex.yutool.plugin.idempotent.model.ApiIdempotent;
import com.tordedex.yutool.plugin.idempotent.service.ApiIdempotentService;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataIntegrityViolationException;

public class DefaultValidator implements IdempotentValidator {
    private final ApiIdempotentService apiIdempotentService;

    public DefaultValidator(ApiIdempotentService apiIdempotentService) {
        this.apiIdempotentService = apiIdempotentService;
    }

    @Override
    public boolean check(String requestId) {
        // A missing or blank header means the request is treated as new and nothing is stored.
        if (StringUtils.isBlank(requestId)) {
            return false;
        }
        try {
            ApiIdempotent apiIdempotent = ApiIdempotent.builder().requestId(requestId).build();
            apiIdempotentService.insert(apiIdempotent);
            return false;
        } catch (DataIntegrityViolationException ex) {
            ApiIdempotent apiIdempotent = apiIdempotentService.selectByRequestId(requestId);
            // 插入冲突却查不到记录，视为其他数据异常并抛出
            if (apiIdempotent == null) {
                throw ex;
            }
            return true;
        }
    }

    @Override
    public void clear(String requestId) {
        // Deleting the row lets the same ID be accepted again.
        apiIdempotentService.removeById(requestId);
    }

    @Override
    public String getRequestId(HttpServletRequest request) {
        return request.getHeader("RequestId");
    }
}
