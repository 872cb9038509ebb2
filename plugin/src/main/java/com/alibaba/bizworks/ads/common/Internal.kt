/*
 * Declares a marker annotation with no parameters and no behaviour of its own.
 */
package com.alibaba.bizworks.ads.common

annotation class Internal
