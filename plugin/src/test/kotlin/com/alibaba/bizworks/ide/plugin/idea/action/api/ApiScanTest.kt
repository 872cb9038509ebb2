/*
 * Tests the API scan on the sample "api-project". ScanAllApiAction scans the Spring-mapped
 * controller methods, and the result is shown in a tool window tab and kept by ScanApiService as
 * apiScanResult. Some tests parse the rows the tab prints; others read the result object directly,
 * keyed by each HttpApi's codeName. The helpers model, properties and type render a model's
 * properties as "name: type" strings. An object property shows its referenced model name and an
 * array shows its item type followed by "[]", so nested models can be compared as short lists.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.plugin.domain.apiscan.ScanApiService
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.ScanApiResult
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiDataType
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParamIn
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.BodyType
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod
import com.intellij.openapi.util.registry.Registry
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The scan: the Spring APIs of the sample in the "接口管理" tab, and the parsing rules behind them. */
class ApiScanTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun scanListsEveryMappedMethodInTheApiTab() {
        // Runs the scan, then prints the contents of the API tab.
        val (launcher, text) = runHost(tmp, "api-project", "$ACTION.ScanAllApiAction\n$TAB")
        assertContains(text, "API 扫描成功！")
        // a folder per controller, a row per method, the context path of application.yml in front
        val rows = Regex("\\[toolwindow] 接口管理 (\\d+): (.*)").findAll(text).associate { it.groupValues[2] to it.groupValues[1] }
        // A folder is named after the controller class or, as for the orders controller, by a
        // display name.
        assertEquals(listOf("HealthController", "订单接口"), rows.keys.filter { !it.startsWith(" ") }.sorted())
        for (row in listOf("GET 健康检查 /shop/health", "GET 查询订单 /shop/orders/{id}", "POST 创建订单 /shop/orders/",
            "GET 搜索订单 /shop/orders/search", "DELETE 删除订单 /shop/orders/{id}")) assertContains(rows.keys, "  $row")
        // a row clicked: its parameters and response model
        val clicked = launcher.more("$TAB ${rows.getValue("  GET 查询订单 /shop/orders/{id}")}\n$TAB")
        // The detail line lists the header parameter X-Tenant and the path parameter id, then the
        // response model and the folder.
        assertContains(clicked, "| 查询订单 GET /shop/orders/{id} 请求参数: tenant X-Tenant string 订单号 id integer 返回响应： ResultOrderDTO 分组：订单接口")
    }

    @Test
    fun anEmptyBootstrapYmlLeavesTheContextPathOfApplicationYml() {
        File(javaClass.getResource("/api-project")!!.toURI()).copyRecursively(File(tmp, "api-project"))
        // An empty bootstrap.yml does not clear the context path, so paths still start with /shop
        // from application.yml.
        File(tmp, "api-project/src/main/resources/bootstrap.yml").writeText("")
        val (_, text) = runHost(tmp, "api-project", "$ACTION.ScanAllApiAction\n$TAB")
        assertContains(text, "API 扫描成功！")
        assertContains(text, "  GET 健康检查 /shop/health")
    }

    @Test
    fun aBareParameterOfAPostIsAFormFieldAndASelfBoundedTypeParameterEnds() {
        val project = File(tmp, "api-project")
        File(javaClass.getResource("/api-project")!!.toURI()).copyRecursively(project)
        // T's bound Comparable<T> refers to T again, so resolving T's properties would not end on
        // its own.
        File(project, "src/main/java/com/example/shop/dto/Range.java").writeText(
            "package com.example.shop.dto;\npublic class Range<T extends Comparable<T>> { private T low; }\n")
        // This POST method has one parameter with no annotation.
        File(project, "src/main/java/com/example/shop/web/LabelController.java").writeText("""
            package com.example.shop.web;
            import com.example.shop.dto.Range;
            import org.springframework.web.bind.annotation.*;
            @RestController
            public class LabelController {
                @PostMapping("/labels")
                public Range rename(String name) { return null; }
            }""".trimIndent())
        val (launcher, text) = runHost(tmp, "api-project", "$ACTION.ScanAllApiAction")
        assertContains(text, "API 扫描成功！")
        // The service keeps the last scan's result, which is read here directly instead of from
        // the tab.
        val result = launcher.project.getService(ScanApiService::class.java).apiScanResult!!
        val rename = result.apiFolders.flatMap { it.apis!! }.map { it as HttpApi }.single { it.codeName == "rename" }
        // A bare parameter of a POST becomes a required form field, which also sets the body type
        // to FORM_DATA.
        assertEquals(listOf(listOf(ApiParamIn.FORM, "name", true)), rename.allParams().map { listOf(it.location, it.name, it.required) })
        assertEquals(BodyType.FORM_DATA, rename.bodyType)
        // T's bound names T again: there T is Object, so the scan ends
        assertEquals(listOf("low: ComparableT"), properties(result, "Range"))
    }

    @Test
    fun pathsParametersAndModelsFollowTheMappings() {
        val (launcher, _) = runHost(tmp, "api-project", "$ACTION.ScanAllApiAction")
        val result = launcher.project.getService(ScanApiService::class.java).apiScanResult!!
        // associateBy keeps the last API for a repeated codeName, so the sample's method names are
        // expected to be distinct.
        val api = result.apiFolders.flatMap { it.apis!! }.map { it as HttpApi }.associateBy { it.codeName }
        // paths: class and method mapping joined with one slash, the context path in front also of a path without one
        assertEquals(listOf("/shop/orders/{id}", "/shop/orders/", "/shop/orders/search", "/shop/health"), listOf("get", "create", "search", "health").map { api.getValue(it).path })
        assertEquals(listOf(HttpMethod.POST, HttpMethod.GET, HttpMethod.DELETE), listOf("create", "search", "delete").map { api.getValue(it).method })

        // parameters by kind: name from the annotation, else the parameter's; a bare parameter of a GET is a required query
        fun params(name: String) = api.getValue(name).allParams().map { listOf(it.location, it.name, it.required) }
        // The header parameter is optional and the path parameter required.
        assertEquals(listOf(listOf(ApiParamIn.HEADER, "X-Tenant", false), listOf(ApiParamIn.PATH, "id", true)), params("get"))
        // The annotated q is optional, while the bare page becomes a required query parameter.
        assertEquals(listOf(listOf(ApiParamIn.QUERY, "q", false), listOf(ApiParamIn.QUERY, "page", true)), params("search"))
        assertEquals(listOf(listOf(ApiParamIn.PATH, "id", true)), params("delete"))
        // The body parameter of create makes the body type JSON.
        assertEquals(listOf(listOf(ApiParamIn.BODY, "order", true)), params("create"))
        assertEquals(BodyType.JSON, api.getValue("create").bodyType)

        // responses: a generic type is a model of its own, named with its type arguments; a list is an array of its item
        fun response(name: String) = api.getValue(name).responses!!.responses!!.single().typeInfo!!
        assertEquals("ResultOrderDTO", response("get").reference!!.name)
        // search returns a list, so its response is an array whose single item type references
        // OrderDTO.
        assertEquals("OrderDTO", response("search").itemTypes!!.single().reference!!.name)
        assertEquals(listOf("code: integer", "data: OrderDTO"), properties(result, "ResultOrderDTO"))
        // create's response model name is taken from the result, not hard-coded. Its data property
        // is an array of OrderDTO.
        assertEquals(listOf("code: integer", "data: OrderDTO[]"), properties(result, response("create").reference!!.name!!))
        // nested models, each listed once
        assertEquals(listOf("id: integer", "customer: CustomerDTO", "items: string[]"), properties(result, "OrderDTO"))
        assertEquals(listOf("name: string", "address: AddressDTO"), properties(result, "CustomerDTO"))
    }

    @Test
    fun modelsNestedDeeperThanTheScanDepthKeepNoProperties() {
        // OrderDTO > CustomerDTO > AddressDTO > RegionDTO: the fourth level is past the default depth 3
        val (launcher, _) = runHost(tmp, "api-project", "$ACTION.ScanAllApiAction")
        // The service is kept so apiScanResult can be read again after the rescan replaces it.
        val service = launcher.project.getService(ScanApiService::class.java)
        assertEquals(listOf("city: string", "region: RegionDTO"), properties(service.apiScanResult!!, "AddressDTO"))
        // RegionDTO is listed as a model, but its properties are null because it lies past the
        // depth.
        assertNull(model(service.apiScanResult!!, "RegionDTO").properties)

        // Raising the depth registry value to 4 and scanning again in the same session fills in
        // RegionDTO's properties.
        Registry.get("bizworks.api.model.scan.deep").setValue("4")
        launcher.more("$ACTION.ScanAllApiAction")
        assertEquals(listOf("code: string"), properties(service.apiScanResult!!, "RegionDTO"))
    }

    /**
     * single() fails the test if the model is missing or listed more than once.
     */
    private fun model(result: ScanApiResult, name: String) = result.apiModels.single { it.name == name }

    private fun properties(result: ScanApiResult, model: String) = model(result, model).properties!!.map { "${it.name}: ${type(it.typeInfo!!)}" }

    /**
     * For types other than object and array, the data type's code is used, such as "integer" or
     * "string".
     */
    private fun type(t: ApiTypeInfo): String = when (t.type) {
        ApiDataType.OBJECT -> t.reference!!.name!!
        ApiDataType.ARRAY -> type(t.itemTypes!!.single()) + "[]"
        else -> t.type!!.code
    }

    /**
     * ACTION already contains the "action" command word, and TAB names the tool window and its tab
     * for the tab-printing command.
     */
    internal companion object {
        const val ACTION = "action com.alibaba.bizworks.ide.plugin.idea.action.api"
        const val TAB = "toolwindow BizWorks Main 接口管理"
    }
}
