/*
 * Update policies for API upload; code is the string sent as the request's updatePolicy.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan

enum class ApimUpdatePolicy(val code: String) {
    FULL("full"),
    INCREMENT("increment"),
    ;

    companion object
}
