/*
 * Models a project space with display attributes, audit users and timestamps. Identity rests only
 * on projectCode, because equals and hashCode ignore every other field.
 */
package com.alibaba.bizworks.ide.domain.project

import com.alibaba.bizworks.ide.common.utils.nullToEmpty
import com.alibaba.bizworks.ide.domain.user.User

/**
 * Project
 */
class BwProject {
    /**
     * 空间名称
     */
    var name: String? = null

    /**
     * 是否是示例空间
     */
    var isDemo: Boolean? = null

    /**
     * 空间代码
     */
    var projectCode: String? = null

    /**
     * 是否删除
     */
    var isDeleted: Int? = null

    /**
     * 空间图标ID
     */
    var iconId: String? = null

    /**
     * 空间图标颜色
     */
    var iconColor: String? = null

    /**
     * 创建人
     */
    var creator: User? = null

    /**
     * 修改人
     */
    var modifier: User? = null

    /**
     * 创建时间
     */
    var gmtCreate: String? = null

    /**
     * 修改时间
     */
    var gmtModified: String? = null

    override fun toString(): String {
        // Renders as name(code) with the name passed through nullToEmpty; name Demo and code P1
        // give "Demo(P1)", and a null code prints as "null".
        return "${this.name.nullToEmpty()}($projectCode)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BwProject) return false

        // Two projects that both lack a projectCode compare equal, since null == null.
        if (this.projectCode != other.projectCode) return false

        return true
    }

    override fun hashCode(): Int {
        // A null code hashes to 0, matching equals, which treats null codes as equal.
        return this.projectCode?.hashCode() ?: 0
    }
}
