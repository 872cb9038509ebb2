package com.alibaba.bizworks.ide.plugin.idea.action.codegen

/**
 * Display name: generate BWAF code for each layer from an entity.
 */
private const val ACTION_NAME = "从实体生成BWAF各层代码"
