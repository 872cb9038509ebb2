/*
 * Declares the base name of the plugin's message resource bundle.
 */
@file:JvmName("MsgBundleKt")

package com.alibaba.bizworks.ide.plugin.utils.plugin

import org.jetbrains.annotations.NonNls

@NonNls
const val BUNDLE = "messages.BizWorksBundle";
