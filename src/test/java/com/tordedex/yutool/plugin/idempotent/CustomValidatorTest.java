/*
 * Starts the example application with a Mockito mock registered as the IdempotentValidator bean,
 * then checks that the aspect sends requests through it. The @Import gives this class its own
 * context configuration, so it does not reuse the cached context of the other plugin tests.
 */
package com.tordedex.yutool.plugin.idempotent;

import com.example.ExampleApplication;
import com.tordedex.yutool.plugin.idempotent.core.IdempotentValidator;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * 应用自定义幂等性验证器时的插件加载测试
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
@Import(CustomValidatorTest.ValidatorConfig.class)
class CustomValidatorTest {
    @Autowired
    private MockMvc mockMvc;

    /**
     * Receives the mock from ValidatorConfig, the same instance the aspect calls.
     */
    @Autowired
    private IdempotentValidator validator;

    @Test
    void defaultValidatorBacksOffAndTheAspectCallsTheApplicationsValidator() throws Exception {
        // The mock returns custom for any request, so no header is needed; its check does nothing
        // by default, so the request reaches the controller.
        when(validator.getRequestId(any())).thenReturn("custom");
        mockMvc.perform(post("/orders")).andExpect(content().string("created"));
        // Shows the aspect passed the id returned by getRequestId into check.
        verify(validator).check("custom");
    }

    /**
     * 应用自定义的幂等性验证器
     */
    static class ValidatorConfig {
        /**
         * An application-defined bean of this type is what the test expects the default validator
         * to step aside for.
         */
        @Bean
        IdempotentValidator customValidator() {
            return mock(IdempotentValidator.class);
        }
    }
}
