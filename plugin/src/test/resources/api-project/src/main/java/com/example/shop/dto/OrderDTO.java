/*
 * Order data: a Long id, a nested CustomerDTO and a list of item strings.
 */
package com.example.shop.dto;

import java.util.List;

/** 订单 */
public class OrderDTO {
    private Long id;
    private CustomerDTO customer;
    private List<String> items;
}
