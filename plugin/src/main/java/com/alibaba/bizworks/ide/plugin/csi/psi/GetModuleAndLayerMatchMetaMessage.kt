/*
 * A log message supplier that returns the text it was built with.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

class GetModuleAndLayerMatchMetaMessage(
    private val msg: String,
) : () -> Any {

    override fun invoke(): Any {
        return msg
    }
}
