/*
 * Holds a name and an AddressDTO, which in turn nests a RegionDTO.
 */
package com.example.shop.dto;

public class CustomerDTO {
    private String name;
    private AddressDTO address;
}
