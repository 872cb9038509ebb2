/*
 * Mutable holder for a version's number, description and status strings, all nullable.
 */
package com.alibaba.bizworks.ide.domain.app

class BwAppVersionInfo {
    var number: String? = null
    var description: String? = null
    var status: String? = null
}
