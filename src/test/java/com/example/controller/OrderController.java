/*
 * Sample endpoints for the idempotency tests: POST /orders is checked against the RequestId
 * header, while GET /orders opts out.
 */
package com.example.controller;

import com.tordedex.yutool.plugin.idempotent.annotation.NonIdempotent;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例订单接口
 */
@RestController
public class OrderController {

    @PostMapping("/orders")
    public String create() {
        return "created";
    }

    /**
     * This marker lets an already recorded RequestId reach the handler.
     */
    @NonIdempotent
    @GetMapping("/orders")
    public String list() {
        return "orders";
    }
}
