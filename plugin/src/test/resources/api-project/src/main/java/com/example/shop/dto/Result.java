/*
 * Generic wrapper pairing an int code with a data payload of type T.
 */
package com.example.shop.dto;

public class Result<T> {
    private int code;
    private T data;
}
