/*
 * Defines message type names as string constants, such as UPDATE_ADL.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.editor

/**
 * 消息类型
 */
object MsgTypes {
    const val UPDATE_ADL = "updateAdl"
}
