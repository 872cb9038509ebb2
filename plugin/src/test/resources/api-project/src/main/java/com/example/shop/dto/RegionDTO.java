/*
 * Holds one private code string, the deepest type reached from OrderDTO.
 */
package com.example.shop.dto;

public class RegionDTO {
    private String code;
}
