/*
 * Runs the plugin inside the example application and drives the order endpoints through MockMvc
 * with a RequestId header. Each case is judged by the response, the idempotency table and a spy on
 * the controller. Exceptions raised by the check reach the test wrapped in NestedServletException,
 * so the assertions unwrap the cause. All tests share one context and database with no rollback,
 * so each test uses its own request id to avoid rows left by the others.
 */
package com.tordedex.yutool.plugin.idempotent;

import com.example.ExampleApplication;
import com.example.controller.OrderController;
import com.tordedex.yutool.commons.exception.BusinessException;
import com.tordedex.yutool.plugin.idempotent.config.ApiIdempotentAspect;
import com.tordedex.yutool.plugin.idempotent.core.DefaultValidator;
import com.tordedex.yutool.plugin.idempotent.core.IdempotentValidator;
import com.tordedex.yutool.plugin.idempotent.mapper.ApiIdempotentMapper;
import com.tordedex.yutool.plugin.idempotent.model.ApiIdempotent;
import com.tordedex.yutool.plugin.idempotent.service.ApiIdempotentService;
import com.tordedex.yutool.plugin.idempotent.service.impl.ApiIdempotentServiceImpl;
import com.tordedex.yutool.plugin.idempotent.support.IdempotentResultCode;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.context.ApplicationContext;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.util.NestedServletException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * 示例应用中的接口幂等性检查测试
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class ApiIdempotentTest {
    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private ApiIdempotentMapper apiIdempotentMapper;

    @Autowired
    private ApplicationContext context;

    /**
     * The spy wraps the real controller so handler calls can be counted; Spring resets it after
     * each test, so counts start fresh.
     */
    @SpyBean
    private OrderController orderController;

    /**
     * Inserts a row directly through the mapper, marking the id as already processed without
     * sending a request.
     */
    private void record(String requestId) {
        apiIdempotentMapper.insert(ApiIdempotent.builder().requestId(requestId).build());
    }

    @Test
    void pluginBeansComeFromTheAutoConfiguration() {
        // The example application defines none of these beans, so whatever the context holds must
        // come from the plugin.
        assertInstanceOf(ApiIdempotentServiceImpl.class, context.getBean(ApiIdempotentService.class));
        assertInstanceOf(DefaultValidator.class, context.getBean(IdempotentValidator.class));
        assertNotNull(context.getBean(ApiIdempotentAspect.class));
    }

    @Test
    void repeatedRequestIdIsRefusedBeforeTheController() throws Exception {
        // The first request with r-repeat records the id and reaches the controller.
        mockMvc.perform(post("/orders").header("RequestId", "r-repeat")).andExpect(content().string("created"));
        // The second request is refused with a BusinessException, which MockMvc rethrows wrapped.
        NestedServletException ex = assertThrows(NestedServletException.class,
                () -> mockMvc.perform(post("/orders").header("RequestId", "r-repeat")));
        assertEquals(IdempotentResultCode.IDEMPOTENT_ERROR, ((BusinessException) ex.getCause()).getResultCode());
        // A single call in total shows the refusal happens before the controller runs.
        verify(orderController, times(1)).create();
    }

    @Test
    void missingOrBlankRequestIdReachesTheController() throws Exception {
        // Neither a missing header nor a whitespace-only one is refused; both requests reach the
        // controller.
        mockMvc.perform(post("/orders")).andExpect(content().string("created"));
        mockMvc.perform(post("/orders").header("RequestId", " ")).andExpect(content().string("created"));
    }

    @Test
    void requestIdTooLongForTheColumnIsADataErrorNotADuplicate() {
        // A 65-character id fails with a DataIntegrityViolationException instead of the duplicate
        // error, so a storage limit is not reported as a repeated request.
        String requestId = StringUtils.repeat('x', 65);
        NestedServletException ex = assertThrows(NestedServletException.class,
                () -> mockMvc.perform(post("/orders").header("RequestId", requestId)));
        assertInstanceOf(DataIntegrityViolationException.class, ex.getCause());
    }

    @Test
    void nonIdempotentEndpointLetsARecordedRequestIdThrough() throws Exception {
        // Pre-records the id so that a checked endpoint would refuse it.
        record("r-opt-out");
        mockMvc.perform(get("/orders").header("RequestId", "r-opt-out")).andExpect(content().string("orders"));
        // The row is still there afterward, so passing through the opt-out endpoint leaves the
        // stored record in place.
        assertNotNull(apiIdempotentMapper.selectById("r-opt-out"));
    }
}
