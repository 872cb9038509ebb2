/*
 * Mutable holder for the base settings form's checkbox values, passed between the form and the
 * repository.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.base

class BaseInfoConfigFormVO {
    var isEnableBizWorks: Boolean = false
    var isEnableBwf: Boolean = false

    var isBasicInspection: Boolean = false
    var isBwfInspection: Boolean = false
    var isSyncInspection: Boolean = false
}
