/*
 * Holds the fully qualified servlet request and response class names, plus an array of both,
 * request first.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http

object HttpConsts {

    const val HTTP_SERVLET_REQUEST = "javax.servlet.http.HttpServletRequest"
    const val HTTP_SERVLET_RESPONSE = "javax.servlet.http.HttpServletResponse"

    val SERVLET_REQUEST_RESPONSE = arrayOf(HTTP_SERVLET_REQUEST, HTTP_SERVLET_RESPONSE)

}
