package com.alibaba.bizworks.ide.plugin.idea.inspection

import com.alibaba.bizworks.host.runHost
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The user-defined rules of .bizworks/inspections.yaml, loaded by ReloadBwDiConfigsAction into the inspection profile. */
class UserRulesTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Each valid rule reports its violations (default message with ${basePackage} filled in, or the rule's tip; an EXCLUDE scope keeps
     * orderItem out, a required annotation attribute flags OrderLine); the rules with errors are listed in the error notification and
     * left out; a disabled rule neither reports nor is listed, though it has no scope either.
     */
    @Test
    fun rulesReportTheirViolations() {
        val (_, text) = runHost(tmp, "inspect-project", "action $RELOAD\ninspect $ORDER/OrderFacade.java\ninspect $ORDER/OrderLine.java\ninspect $ORDER/orderItem.java")
        assertContains(text, "Notification [ToolsMenu] ERROR 自定义检查规则加载失败: <h3>错误规则: </h3>")
        assertContains(text, "<li>规则名：缺范围的规则</li>\n    <li>错误：\n        <ul><li>scopes 不可以为空</li>")
        assertContains(text, "<li>规则名：门面须是接口</li>\n    <li>错误：\n        <ul><li>规则名称重复</li>")
        assertFalse(text.contains("停用的规则") || text.contains("类型不符要求: enum"), text)
        assertContains(text, " line 4: 类型不符要求: interface\n")
        assertContains(text, " line 4: 门面须声明 find 方法\n[inspect] 2 problems")
        assertContains(text, " line 9: 注解不符合要求：[com.alibaba.bizworks.core.specification.ddd.DomainObject -> [BcrAttribute(name=name, value=null, required=true)]]")
        assertContains(text, "[inspect] 5 problems") // orderItem: the basic checks only
    }

    /** A rule file that is not YAML: the parse-error notification (without a placeholder left in its text). */
    @Test
    fun brokenRuleFileGetsTheParseErrorNotification() {
        val (_, text) = runHost(tmp, "inspect-broken", "action $RELOAD")
        assertContains(text, "Notification [ToolsMenu] ERROR 自定义检查规则加载失败: 自定义检查规则配置解析失败\n")
    }

    private companion object {
        const val ORDER = "src/main/java/com/example/order"
        const val RELOAD = "com.alibaba.bizworks.ide.plugin.idea.action.inspection.ReloadBwDiConfigsAction"
    }
}
