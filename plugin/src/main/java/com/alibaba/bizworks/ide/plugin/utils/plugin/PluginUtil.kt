/*
 * Posts IntelliJ notifications for the plugin. The two short overloads fill in either the default
 * title or the information type and forward to the full show. The full show builds a Notification,
 * attaches an optional click listener and hands it to the notification bus. NORMAL_GROUP defines a
 * balloon group, while notifications use the ToolsMenu group id unless a caller passes another.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ide.common.utils.default
import com.intellij.notification.Notification
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications

object PluginUtil {
    private const val TOOLS_MENU = "ToolsMenu"
    private const val NORMAL_GROUP_ID = "BizWorks Normal"
    val NORMAL_GROUP = NotificationGroup(NORMAL_GROUP_ID, NotificationDisplayType.BALLOON, true)

    private const val EMPTY_MSG = "empty message"
    /**
     * This is a function rather than a constant, so the bundle lookup runs on every call that
     * needs a title.
     */
    private fun defaultTitle() = MsgBundle.message("name")

    @JvmStatic
    fun show(
        message: String?,
        notificationType: NotificationType
    ) {
        return show(message, defaultTitle(), notificationType)
    }

    /**
     * The class has no JvmOverloads, so Java callers see only these explicit overloads and the
     * full five-argument signature.
     */
    @JvmStatic
    fun show(
        message: String?, title: String
    ) {
        return show(message, title, NotificationType.INFORMATION)
    }

    /**
     * @param message Nullable 时，使用默认的 `message` 作为默认值
     * @param notificationListener 指定后，会增加一个点击事件
     */
    @JvmStatic
    fun show(
        message: String?,
        title: String = defaultTitle(),
        notificationType: NotificationType = NotificationType.INFORMATION,
        groupDisplayId: String = TOOLS_MENU,
        notificationListener: NotificationListener? = null
    ) {
        val notification = Notification(
            groupDisplayId, title, message.default(EMPTY_MSG), notificationType
        )

        // Without a listener the notification has no click handling.
        if (notificationListener != null) {
            notification.setListener(notificationListener)
        }

        Notifications.Bus.notify(notification)
    }
}
