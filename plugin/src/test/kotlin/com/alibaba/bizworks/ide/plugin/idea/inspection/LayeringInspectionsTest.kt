package com.alibaba.bizworks.ide.plugin.idea.inspection

import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.app.AppType
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.PackageConfig
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfig
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.intellij.openapi.project.Project
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The layering checks, on a project associated with a center application of a domain module and a business-capability module. */
class LayeringInspectionsTest {
    @TempDir
    lateinit var tmp: File

    /**
     * A domain object in the business-capability module's package breaks the module type; a structure object in no module's package has
     * no module; a structure object in the business-capability module and a domain object in the domain module are in place.
     */
    @Test
    fun annotationAgainstModuleType() {
        val script = listOf("pay/PayRecord", "misc/Note", "pay/PayQuery", "order/orderItem").joinToString("\n") { "inspect src/main/java/com/example/$it.java" }
        val (_, text) = runHost(tmp, "inspect-project", script) { associate(it.project) }
        val problems = text.lines().filter { it.startsWith("[inspect] BizWorksAnnotationAssociatedConfig") }
        assertEquals(listOf(
            "[inspect] BizWorksAnnotationAssociatedConfig line 6: 注解与 bizworks.yml 中模块的类型不匹配",
            "[inspect] BizWorksAnnotationAssociatedConfig line 6: 注解关联的模块在 bizworks.yml 中不存在",
        ), problems, text)
    }

}

/**
 * The association as the plug-in stores it once bizworks.yaml is associated with the platform's application "order-center" of project
 * "shop": the domain module "order" (package com.example.order) and the business-capability module "pay" (com.example.pay).
 */
internal fun associate(project: Project) {
    fun module(kind: MdKind, name: String, pkg: String) = ModuleConfig(kind = kind, name = name, projectCode = "shop", packages = listOf(PackageConfig(pkg = pkg)))
    project.getService(AssociationConfigRepo::class.java).loadState(AssociationConfig(
        bwApp = BwApp().apply { projectCode = "shop"; applicationCode = "order-center"; type = AppType.CENTER },
        modules = listOf(module(MdKind.DOMAIN, "order", "com.example.order"), module(MdKind.BUSINESS_CAPABILITY, "pay", "com.example.pay")),
    ))
}
