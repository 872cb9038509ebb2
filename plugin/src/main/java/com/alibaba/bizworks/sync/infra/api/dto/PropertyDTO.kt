/*
 * A typed model property; required defaults to false when unset.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class PropertyDTO : TypedObjectDTO() {
    var required: Boolean = false
}
