/*
 * Doc-comment tag names kept as compile-time constants, so any code that matches tags such as
 * module, ignore, param or return shares one spelling.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan

object DocumentTags {
    const val MODULE = "module"
    const val FOLDER = "folder"
    const val CODE = "code"
    const val DESCRIPTION = "description"
    const val IGNORE = "ignore"
    const val MOCK = "mock"
    const val DEPRECATED = "deprecated"
    const val REG_API_GATEWAY = "registerAPIGateway"
    const val AUTH_POLICY = "authPolicy"
    const val SEE = "see"
    const val LINK = "link"
    const val PARAM = "param"
    const val RETURN = "return"
}
