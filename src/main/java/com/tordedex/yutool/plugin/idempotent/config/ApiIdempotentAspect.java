/*
 * Before any non-final method in a controller package under com runs, unless the method or its
 * class carries NonIdempotent, reads the current servlet request and asks the validator for its
 * request ID. If the validator reports that ID as already seen, the call is rejected with a
 * business exception, so a duplicate never reaches the controller body.
 */
package com.tordedex.yutool.plugin.idempotent.config;

import com.tordedex.yutool.commons.exception.BusinessException;
import com.tordedex.yutool.plugin.idempotent.core.IdempotentValidator;
import com.tordedex.yutool.plugin.idempotent.support.IdempotentResultCode;

import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.util.Assert;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Slf4j
@Aspect
@Order(Ordered.LOWEST_PRECEDENCE - 3)
public class ApiIdempotentAspect {
    /**
     * Covers packages anywhere under com that contain a controller segment; final methods are
     * excluded.
     */
    private static final String IDEMPOTENT_ADVICES
            = "execution(!final * com..controller..*.*(..)) "
            + "&& !@annotation(com.tordedex.yutool.plugin.idempotent.annotation.NonIdempotent) "
            + "&& !@target(com.tordedex.yutool.plugin.idempotent.annotation.NonIdempotent)";

    private final IdempotentValidator idempotentValidator;

    public ApiIdempotentAspect(IdempotentValidator idempotentValidator) {
        this.idempotentValidator = idempotentValidator;
    }

    @SuppressWarnings("JavadocMethod")
    @Before(IDEMPOTENT_ADVICES)
    public void idempotentCheck() throws Throwable {
        // This is null when the thread has no bound request, and the assert then throws. The cast
        // assumes a servlet environment.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        Assert.notNull(attributes, "RequestAttributes不能为空");
        HttpServletRequest request = attributes.getRequest();
        String requestId = idempotentValidator.getRequestId(request);
        // check is true only for a repeated ID, so blank IDs pass.
        if (idempotentValidator.check(requestId)) {
            throw BusinessException.from(IdempotentResultCode.IDEMPOTENT_ERROR);
        }
    }
}
