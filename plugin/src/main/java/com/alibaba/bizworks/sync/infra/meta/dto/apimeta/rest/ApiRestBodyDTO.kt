/*
 * Mutable holder for a REST body's name and content type, both null until set.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest

class ApiRestBodyDTO {
    var name: String? = null
    var contentType: String? = null
}
