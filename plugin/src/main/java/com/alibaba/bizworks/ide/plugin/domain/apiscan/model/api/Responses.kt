package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

/**
 * The responses of an HTTP API; null until one is known.
 */
class Responses {
    var responses: MutableList<Response>? = null
}
