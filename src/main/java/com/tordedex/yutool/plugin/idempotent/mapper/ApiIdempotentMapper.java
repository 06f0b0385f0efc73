package com.tordedex.yutool.plugin.idempotent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tordedex.yutool.plugin.idempotent.model.ApiIdempotent;

/**
 * 接口幂等请求表Mapper
 */
public interface ApiIdempotentMapper extends BaseMapper<ApiIdempotent> {
}
