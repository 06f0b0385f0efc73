/*
 * Maps the api_idempotent table, with one row per accepted request ID. IdType.INPUT keeps the
 * caller-supplied ID as the key instead of generating one, which is what makes a second insert of
 * the same ID fail. The builder in DefaultValidator sets only requestId.
 */
package com.tordedex.yutool.plugin.idempotent.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 接口幂等请求表
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@TableName("api_idempotent")
public class ApiIdempotent extends Model<ApiIdempotent> {

    private static final long serialVersionUID = 1L;

    /**
     * 请求ID
     */
    @TableId(value = "request_id", type = IdType.INPUT)
    private String requestId;

    /**
     * 请求创建时间
     */
    private LocalDateTime createdTime;

    /**
     * 请求修改时间
     */
    private LocalDateTime modifiedTime;
}
