/*
 * Class with private city and RegionDTO fields and no accessors.
 */
package com.example.shop.dto;

public class AddressDTO {
    private String city;
    private RegionDTO region;
}
