package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.log.watchInDev
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.archpattern.ArchPatternType
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import io.github.oshai.kotlinlogging.Level
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable

class BizWorksEditorForm {

    private lateinit var contentPanel: JPanel
    private lateinit var loadingPanel: JPanel
    private lateinit var loginLabel: JLabel
    internal lateinit var archPatternComboBox: JComboBox<String>
    internal lateinit var appVersionComboBox: JComboBox<BwAppVersion>
    internal lateinit var moduleTable: JTable

    @Volatile
    private var appVersionList: List<BwAppVersion> = emptyList()

    @Volatile
    private var selectedApp: BwApp? = null

    @Volatile
    private var selectedAppVersion: BwAppVersion? = null

    internal fun changeSelectedAppVersion(appVersion: BwAppVersion?) {
        // Reselecting the current version skips the combo and app updates.
        if (appVersion == selectedAppVersion) {
            return
        }

        // An unknown version is added to the list at once, so the lookup below finds it, and shown
        // at the top of the combo box.
        if (appVersion != null && appVersion !in appVersionList) {
            appVersionList = appVersionList + appVersion

            // The combo box is changed only on the UI thread, after this method has returned.
            ThreadUtils.invokeLater {
                appVersionComboBox.insertItemAt(appVersion, 0)
            }
        }

        if (appVersion == null) {
            ThreadUtils.invokeLater {
                onAppVersionChange(null)
            }
        }

        // Picks the list's own element equal to the argument; null always yields null because the
        // list holds only non-null versions.
        selectedAppVersion = appVersionList.firstOrNull { it == appVersion }
        innerSelect(appVersionComboBox, selectedAppVersion)

        // The app copies the chosen version's number and status; both become null when no version
        // is selected.
        selectedApp?.version = selectedAppVersion?.version
        selectedApp?.versionStatus = selectedAppVersion?.versionStatus
    }

    private var _loadYamlFinished = AtomicBoolean()

    private var loadYamlFinished: Boolean
        get() = _loadYamlFinished.get()
        set(value) {
            _loadYamlFinished.set(value)
        }

    private val _initDataFinished = AtomicBoolean()

    /**
     * Concurrent setters with the same value race on compareAndSet, so refreshUIForInitData runs
     * once per change.
     */
    private var initDataFinished: Boolean
        get() {
            return _initDataFinished.get()
        }

        set(value) {
            // only refresh the UI when the flag actually changes
            if (_initDataFinished.compareAndSet(!value, value)) {
                refreshUIForInitData(value)
            }
        }

    private fun initDefaultUI() {
        // Both branches must run the same steps; dev builds only wrap them in watchInDev tracing.
        if (EnvUtils.isDev()) {
            watchInDev("BizWorksEditorForm initDefaultUI", 10, Level.TRACE) {
                loadingPanel.isVisible = false
                contentPanel.isVisible = true
                archPatternComboBox.addItem(ArchPatternType.MVC.name)
                archPatternComboBox.addItem(ArchPatternType.DDD.name)
            }
        } else {
            loadingPanel.isVisible = false
            contentPanel.isVisible = true
            archPatternComboBox.addItem(ArchPatternType.MVC.name)
            archPatternComboBox.addItem(ArchPatternType.DDD.name)

        }
    }

    private fun initListeners() {
        // Keep both branches identical; only the dev one is traced.
        if (EnvUtils.isDev()) {
            watchInDev("BizWorksEditorForm initListeners", 10, Level.TRACE) {
                moduleTable.addMouseListener(TableListener())

                loginLabel.addMouseListener(LoginLabelListener())

                initArchPatternListener()
                initProjectListener()
                initAppListener()
                initAppVersionListener()
            }
        } else {
            moduleTable.addMouseListener(TableListener())

            loginLabel.addMouseListener(LoginLabelListener())

            initArchPatternListener()
            initProjectListener()
            initAppListener()
            initAppVersionListener()
        }
    }
}
