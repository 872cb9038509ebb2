/*
 * Lists the parameter locations; ApiMethod.setParams maps each one to its own list.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

enum class ApiParamIn {
    QUERY,
    HEADER,
    PATH,
    COOKIE,
    FORM,
    BODY,
}
