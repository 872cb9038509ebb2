/*
 * Holds the code of an API model as one nullable string.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

class ApiModelRef {
    var apiModelCode: String? = null
}
