/*
 * Controller with one GET mapping, health, that returns the fixed string ok.
 */
package com.example.shop.web;

import org.springframework.web.bind.annotation.*;

@RestController
public class HealthController {

    /** 健康检查 */
    @GetMapping("health")
    public String health() {
        return "ok";
    }
}
