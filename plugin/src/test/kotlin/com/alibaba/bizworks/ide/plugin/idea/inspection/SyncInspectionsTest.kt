package com.alibaba.bizworks.ide.plugin.idea.inspection

import com.alibaba.bizworks.ads.meta.lang.MdType
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.host.Launcher
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.common.meta.MdIdUtils
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.intellij.openapi.project.Project
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The sync checks of local classes against the platform models in the metadata cache, on an associated project of a signed-in
 * user (state kept from an earlier session: the user, the association, the downloaded models).
 */
class SyncInspectionsTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun classesAgainstTheirPlatformModels() {
        val (_, text) = runHost(tmp, "inspect-project", "inspect $ORDER/Customer.java\ninspect $ORDER/Coupon.java", setup = ::signedIn)
        // phone is on Customer only: delete it here or create it on the platform
        assertContains(text, "[inspect] BizWorksDomainObjectFieldOver line 14: 字段 phone 在平台上不存在\n  fix 5: 删除 phone\n  fix 6: 在平台上创建字段 phone\n")
        // email is on the platform only: create it here or delete it on the platform
        assertContains(text, "[inspect] BizWorksDomainObjectFieldAbsent line 9: 字段 email 本地不存在，平台上存在\n  fix 1: 本地创建字段 'email'\n  fix 2: 从平台删除字段 email\n")
        // level is a number on the platform: change its type here or there
        assertContains(text, "[inspect] BizWorksDomainObjectFieldAnnotationAbsent line 17: 字段类型 Integer 与平台不一致\n  fix 3: 按平台更新字段 Integer 的类型\n  fix 4: 按本地类型 String 更新平台字段\n")
        // grade returns a number on the platform: change its return type here or there
        assertContains(text, "[inspect] BizWorksDomainObjectMethodAnnotationAbsent line 20: 方法返回类型 Integer 与平台不一致\n  fix 7: 按平台更新方法返回类型 Integer\n  fix 8: 按本地类型 String 更新平台方法返回类型\n")
        // every fix is named by a text of its bundle, none by a missing key (!key!)
        assertFalse(Regex("fix \\d+: .*!\\S+!").containsMatchIn(text))
        // Coupon has no platform model
        assertContains(text, "[inspect] BizWorksDomainObjectCheckMetadataExist line 7: Coupon 在平台上不存在\n  fix 1: 在平台上创建 Coupon\n[inspect] 1 problems")
    }

    /** The local fixes edit the file: the field only on the platform is added (as the platform model gives it), the type of the other set to the platform's, the field only here deleted. */
    @Test
    fun localFixesWriteTheFile() {
        runHost(tmp, "inspect-project", "inspect $ORDER/Customer.java\nfix 1\nfix 3\nfix 5", setup = ::signedIn)
        val customer = File(tmp, "inspect-project/$ORDER/Customer.java").readText().replace(Regex("\\s+"), " ")
        assertContains(customer, "public class Customer { @Field(name = \"姓名\") private String name; @Field(name = \"等级\") private Integer level; " +
            "@com.alibaba.bizworks.core.specification.Field( desc = \"\", name = \"\" ) private java.lang.String email; @Method(name = \"等级名称\") public String grade() { return level; } }")
    }

    private fun signedIn(launcher: Launcher) {
        associate(launcher.project)
        ApplicationConfigService.getInstance().setUserInfo(BizWorksUserInfo().apply { tenantId = TENANT; userId = "alice" }, false)
        cacheModels(launcher.project)
    }

    /** The platform model of Customer (string fields name and email, number field level, method grade returning a number) in the domain module "order", as a download stores it. */
    private fun cacheModels(project: Project) {
        val id = MdIdUtils.genMetaId(MdKind.DOMAIN_OBJECT, "Customer", TENANT, "shop", MdKind.DOMAIN.code, "order")
        val customer = MdDomainObject().apply {
            name = "Customer"
            namespace = id.namespace
            fields = listOf("name", "email", "level").map { n -> MdField().apply { name = n; typeInfo = MdTypeInfo().apply { if (n == "level") type = MdType.INTEGER } } }
            methods = listOf(MdMethod().apply { name = "grade"; inputs = listOf(); output = MdOutput().apply { typeInfo = MdTypeInfo().apply { type = MdType.INTEGER } } })
        }
        project.getService(MetadataCachesService::class.java).replaceAll(listOf(MdModule().apply { name = "order"; contains = listOf(customer) }))
    }

    private companion object {
        const val ORDER = "src/main/java/com/example/order"
        const val TENANT = "t-shop"
    }
}
