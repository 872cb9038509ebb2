/*
 * Holds two product code strings, EXPRESS and ENTERPRISE, as shared constants.
 */
package com.alibaba.bizworks.infra.dto;

public final class ProductCodeConstants {
    public static final String EXPRESS = "EXPRESS";


    public static final String ENTERPRISE = "ENTERPRISE";


}
