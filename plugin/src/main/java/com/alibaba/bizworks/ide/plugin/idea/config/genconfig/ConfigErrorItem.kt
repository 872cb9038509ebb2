package com.alibaba.bizworks.ide.plugin.idea.config.genconfig

/**
 * detailMessage prints each item via its generated toString, one per line.
 */
data class ConfigErrorItem(
    // key，可以是多个key，用 . 分割
    // 推荐用 . 分割的格式，便于显示层处理
    var key: String,
    // 问题描述
    var message: String,

    // 冗余字段，传递一个对象，额外携带解析问题相关的信息
    var item: Any? = null
)
