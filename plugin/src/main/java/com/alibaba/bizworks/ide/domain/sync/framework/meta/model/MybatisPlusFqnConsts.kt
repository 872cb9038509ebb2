/*
 * Fully qualified annotation and enum class names, plus selected enum constant names and
 * annotation attribute names, all held as compile-time strings; the nested objects group IdType
 * constant names and the attribute keys of TableId and Column.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.model

object MybatisPlusFqnConsts {
    const val TABLE_FIELD = "com.baomidou.mybatisplus.annotation.TableField"
    const val TABLE_ID = "com.baomidou.mybatisplus.annotation.TableId"
    const val TABLE_LOGIC = "com.baomidou.mybatisplus.annotation.TableLogic"
    const val TABLE_NAME = "com.baomidou.mybatisplus.annotation.TableName"
    const val ID_TYPE = "com.baomidou.mybatisplus.annotation.IdType"
    const val KEY_SEQUENCE = "com.baomidou.mybatisplus.annotation.KeySequence"
    const val DB_TYPE = "com.baomidou.mybatisplus.annotation.DbType"
    /**
     * This annotation comes from a separate library, not the mybatisplus annotation package used
     * by the entries above.
     */
    const val COLUMN = "com.gitee.sunchenbin.mybatis.actable.annotation.Column"

    object IdType {
        const val AUTO: String = "AUTO"
        const val INPUT: String = "INPUT"
        const val ASSIGN_ID: String = "ASSIGN_ID"
    }

    object TableIdAttr {
        const val TYPE = "type"
        const val VALUE = "value"
    }

    object ColumnAttr {
        const val IS_AUTO_INCREMENT = "isAutoIncrement"
    }
}
