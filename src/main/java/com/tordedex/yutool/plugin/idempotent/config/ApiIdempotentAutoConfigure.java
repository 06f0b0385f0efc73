/*
 * Builds the plugin as a chain: the mapper scan registers ApiIdempotentMapper, the service wraps
 * the mapper, the validator wraps the service, and the aspect wraps the validator. Each later bean
 * is conditional on the one before it, so an application can swap in its own service or validator
 * and still get the aspect.
 */
package com.tordedex.yutool.plugin.idempotent.config;

import com.tordedex.yutool.plugin.idempotent.core.DefaultValidator;
import com.tordedex.yutool.plugin.idempotent.core.IdempotentValidator;
import com.tordedex.yutool.plugin.idempotent.mapper.ApiIdempotentMapper;
import com.tordedex.yutool.plugin.idempotent.model.ApiIdempotent;
import com.tordedex.yutool.plugin.idempotent.service.ApiIdempotentService;
import com.tordedex.yutool.plugin.idempotent.service.impl.ApiIdempotentServiceImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 接口幂等性插件配置类
 */
@Configuration
@MapperScan(basePackageClasses = ApiIdempotentMapper.class)
public class ApiIdempotentAutoConfigure {

    /**
     * ConditionalOnMissingBean lets an application-defined ApiIdempotentService take the place of
     * this default.
     */
    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnClass(ApiIdempotentMapper.class)
    public ApiIdempotentService apiIdempotentService(ApiIdempotentMapper apiIdempotentMapper) {
        return new ApiIdempotentServiceImpl(apiIdempotentMapper);
    }

    /**
     * Created only when a service bean exists and no other validator is defined, so a custom
     * IdempotentValidator replaces DefaultValidator.
     */
    @Bean
    @ConditionalOnBean(ApiIdempotentService.class)
    @ConditionalOnMissingBean
    @ConditionalOnClass(ApiIdempotent.class)
    public IdempotentValidator idempotentValidator(ApiIdempotentService apiIdempotentService) {
        return new DefaultValidator(apiIdempotentService);
    }

    /**
     * This bean has no ConditionalOnMissingBean, so the aspect is registered whenever any
     * validator bean is present.
     */
    @Bean
    @ConditionalOnBean(IdempotentValidator.class)
    public ApiIdempotentAspect apiIdempotentAspect(IdempotentValidator idempotentValidator) {
        return new ApiIdempotentAspect(idempotentValidator);
    }
}
