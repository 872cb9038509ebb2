/*
 * Holds one name and value pair.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class InnerRefDTO {
    var name: String? = null
    var value: String? = null
}
