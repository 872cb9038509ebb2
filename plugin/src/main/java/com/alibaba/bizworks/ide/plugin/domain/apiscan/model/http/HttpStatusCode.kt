/*
 * Holds the HTTP success status code, 200.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http

object HttpStatusCode {
    const val SUCCESS = 200
}
