/*
 * Wraps one HttpApi together with an initially empty Swing panel, exposed as rootPanel.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi

import javax.swing.JPanel

class ApiComponent(
        private val api: HttpApi,
) {
    var rootPanel: JPanel = JPanel()

}
