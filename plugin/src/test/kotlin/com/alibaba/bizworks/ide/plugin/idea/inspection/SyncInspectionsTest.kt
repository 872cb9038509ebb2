package com.alibaba.bizworks.ide.plugin.idea.inspection

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.common.meta.MdIdUtils
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.intellij.openapi.project.Project
import java.io.File
import kotlin.test.assertContains
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * J19: the sync checks of local classes against the platform models in the metadata cache, on an associated project of a signed-in
 * user (state kept from an earlier session: the user, the association, the downloaded models).
 */
class SyncInspectionsTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun classesAgainstTheirPlatformModels() {
        val (_, text) = runHost(tmp, "inspect-project", "inspect $ORDER/Customer.java\ninspect $ORDER/Coupon.java") {
            associate(it.project)
            ApplicationConfigService.getInstance().setUserInfo(BizWorksUserInfo().apply { tenantId = TENANT; userId = "alice" }, false)
            cacheModels(it.project)
        }
        // phone is on Customer only: delete it here or create it on the platform
        assertContains(text, "[inspect] BizWorksDomainObjectFieldOver line 13: 字段 phone 在平台上不存在\n  fix 1: 删除 phone\n  fix 2: 在平台上创建字段 phone\n")
        // Coupon has no platform model
        assertContains(text, "[inspect] BizWorksDomainObjectCheckMetadataExist line 7: Coupon 在平台上不存在\n  fix 1: 在平台上创建 Coupon\n[inspect] 1 problems")
    }

    /** The platform model of Customer (fields name and email, without their types) in the domain module "order", as a download stores it. */
    private fun cacheModels(project: Project) {
        val id = MdIdUtils.genMetaId(MdKind.DOMAIN_OBJECT, "Customer", TENANT, "shop", MdKind.DOMAIN.code, "order")
        val customer = MdDomainObject().apply {
            name = "Customer"
            namespace = id.namespace
            fields = listOf("name", "email").map { n -> MdField().apply { name = n } }
        }
        project.getService(MetadataCachesService::class.java).replaceAll(listOf(MdModule().apply { name = "order"; contains = listOf(customer) }))
    }

    private companion object {
        const val ORDER = "src/main/java/com/example/order"
        const val TENANT = "t-shop"
    }
}
