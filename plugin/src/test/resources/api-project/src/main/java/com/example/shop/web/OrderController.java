/*
 * Order endpoints under the class path /orders/: get by id with an optional X-Tenant header,
 * create from a body, search by optional q plus an unannotated int page, and delete by id. The
 * mappings mix shortcut annotations, an explicit GET RequestMapping, and paths with and without a
 * leading slash.
 */
package com.example.shop.web;

import com.example.shop.dto.OrderDTO;
import com.example.shop.dto.Result;
import java.util.List;
import org.springframework.web.bind.annotation.*;

/**
 * 订单接口
 * 订单的查询与创建
 */
@RestController
@RequestMapping("/orders/")
public class OrderController {

    /**
     * 查询订单
     * @param id 订单号
     */
    @GetMapping("/{id}")
    public Result<OrderDTO> get(@PathVariable("id") Long id, @RequestHeader(value = "X-Tenant", required = false) String tenant) {
        return null;
    }

    /** 创建订单 */
    @PostMapping
    public Result<List<OrderDTO>> create(@RequestBody OrderDTO order) {
        return null;
    }

    /** 搜索订单 */
    @RequestMapping(value = "search", method = RequestMethod.GET)
    public List<OrderDTO> search(@RequestParam(name = "q", required = false) String keyword, int page) {
        return null;
    }

    /** 删除订单 */
    @DeleteMapping("{id}")
    public void delete(@PathVariable Long id) {
    }
}
