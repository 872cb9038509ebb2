/*
 * A typed API parameter; required defaults to false when unset.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ParameterDTO : TypedObjectDTO() {
    var required: Boolean = false
}
