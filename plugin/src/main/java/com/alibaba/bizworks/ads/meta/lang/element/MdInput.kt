/*
 * Method input parameter with a non-null required flag, false by default.
 */
package com.alibaba.bizworks.ads.meta.lang.element

class MdInput : MdParameter() {
    var isRequired : Boolean  = false
}
