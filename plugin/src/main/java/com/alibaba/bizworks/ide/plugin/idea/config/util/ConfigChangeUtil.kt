/*
 * Keeps a project setting and the project's listeners in step: each helper reads the old value,
 * writes the new one through the given setter and publishes the old and new values through the
 * project's ProjectMsgPublisher service.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.util

import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.NormalConfigChange
import com.alibaba.bizworks.ide.plugin.idea.msg.ProjectMsgPublisher
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

inline fun <reified T : Any> configSetter(project: Project,
                                          value: T,
                                          get: () -> T,
                                          set: (T) -> Unit) {
    // An equal value returns here, so neither set nor the publisher runs.
    val pre = get()
    if (pre == value) return
    set(value)
    val msgPublisher = project.service<ProjectMsgPublisher>()
    msgPublisher.normalConfigChange(value, pre)
}

inline fun <reified T> configSetter(project: Project,
                                    configType: NormalConfigChange.ConfigType,
                                    value: T,
                                    get: () -> T,
                                    set: (T) -> Unit) {
    // Here set runs even for an equal value; only publishing is skipped.
    val pre = get()
    set(value)
    // BwApp values are always published, even when unchanged
    if (pre == value && value !is BwApp) return
    val msgPublisher = project.service<ProjectMsgPublisher>()
    msgPublisher.normalConfigChange(configType, value, pre)
}
