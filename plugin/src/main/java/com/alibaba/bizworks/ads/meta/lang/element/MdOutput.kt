/*
 * Output parameter, named "result" by the shared constant when constructed.
 */
package com.alibaba.bizworks.ads.meta.lang.element

class MdOutput : MdParameter() {
    init {
        this.name = OUTPUT_PARAM_NAME
    }
}
