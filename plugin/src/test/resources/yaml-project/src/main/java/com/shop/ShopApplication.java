package com.shop;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/** The start class of the sample project whose BizWorks config files the tests create and check. */
@SpringBootApplication
public class ShopApplication {
}
