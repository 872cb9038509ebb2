/*
 * Fixed warning text, logged when a class type is mapped outside a scan.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

object FindMetaByFqnMessage : () -> Any {

    override fun invoke(): Any {
        return "不在扫描过程中触发 toMetaObjTypeInfoWithoutParam，传递依赖查找类型。需要修复！"
    }
}
