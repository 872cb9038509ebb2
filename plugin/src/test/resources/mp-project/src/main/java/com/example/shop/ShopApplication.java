/*
 * Empty class declaring no annotations, fields, methods or constructors.
 */
package com.example.shop;

public class ShopApplication {
}
