package com.alibaba.bizworks.ide.plugin.idea.action.common

// No-op callback
private val Log =
    log@{
    }
