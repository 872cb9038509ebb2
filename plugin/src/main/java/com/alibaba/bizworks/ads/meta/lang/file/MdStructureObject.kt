package com.alibaba.bizworks.ads.meta.lang.file

class MdStructureObject : MdAbsObject() {

    /**
     * 原 source 迁移为 MdFile 中的 origin；此 source 为了保持兼容
     */
    @Deprecated(message = "原 source 迁移为 MdFile 中的 origin；此 source 为了保持兼容")
    fun setSource(value: OriginType?) {
        // Null or UNKNOWN from the old source never clears or downgrades origin.
        if (value == null || value == OriginType.UNKNOWN) {
            return
        }
        // 仅在 origin 为空或为 UNKNOWN 时才用 source 填充
        if (origin == null || origin == OriginType.UNKNOWN) {
            origin = value
        }
    }
}
