package com.example.shop;

/** The application whose domain adl/shop.adl describes. */
public class ShopApplication {
}
