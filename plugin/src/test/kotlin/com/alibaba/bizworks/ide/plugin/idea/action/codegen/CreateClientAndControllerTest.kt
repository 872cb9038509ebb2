package com.alibaba.bizworks.ide.plugin.idea.action.codegen

import com.alibaba.bizworks.host.login
import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.ide.plugin.idea.inspection.associate
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * From an @ApplicationService class of the order module, a DTO per method of several parameters, the Feign client interface in
 * order-client and the controller in order-entry (the modules named after the bizworks.yml module); a second run adds what they lack.
 */
class CreateClientAndControllerTest {
    @TempDir
    lateinit var tmp: File

    private val action = "action com.alibaba.bizworks.ide.plugin.idea.action.codegen.CreateClientAndControllerAction order/src/main/java/com/example/order/app/api/OrderAppService.java"

    @Test
    fun dtosClientAndControllerInTheModulesOfTheAppService() {
        // signed in to the platform server stand-in, which knows the project, application and module of bizworks.yml
        val server = startPlatformServer()
        try {
            val (launcher, text) = runHost(tmp, "codegen-project", "${login(server)}\n$action") { associate(it.project) }
            assertContains(text, "CreateClientAndControllerAction: run")
            val root = File(tmp, "codegen-project")
            // the DTO of place(title, count, amount), named after the class and the method's code, imports the types it uses
            val dtoFile = File(root, "order-client/src/main/java/com/example/order/client/api/dto/OrderAppServicePlaceOrder.java")
            val dto = dtoFile.readText()
            assertContains(dto, "package com.example.order.client.api.dto;")
            assertContains(dto, "private String title;")
            assertContains(dto, "private Integer count;")
            assertContains(dto, "import java.math.BigDecimal;")
            assertContains(dto, "private BigDecimal amount;")
            val clientFile = File(root, "order-client/src/main/java/com/example/order/client/api/OrderAppServiceI.java")
            val client = clientFile.readText()
            assertContains(client, "@FeignClient(value = \"OrderAppServiceI\")")
            assertContains(client, "@RequestMapping(path = \"/order\")")
            assertContains(client, "@PostMapping(path = \"/OrderAppService/placeOrder/v1\")")
            assertContains(client, "@PostMapping(path = \"/OrderAppService/find/v1\")")
            val controllerFile = File(root, "order-entry/src/main/java/com/example/order/entry/service/OrderAppServiceController.java")
            val controller = controllerFile.readText()
            assertContains(controller, "@RestController(\"OrderAppServiceCON\")")
            assertContains(controller, "implements OrderAppServiceI")
            assertContains(controller, "import com.example.order.client.api.OrderAppServiceI;")
            assertContains(controller, "private OrderAppService orderAppService;")

            assertFalse("cancel(" in client) // no @Method: not generated with the new client
            // a second run finds the client and the controller: each gets the @Method methods it lacks, the mappings it has stay single
            val service = File(root, "order/src/main/java/com/example/order/app/api/OrderAppService.java")
            service.writeText(service.readText().replace("    public Boolean cancel", "    @Method(name = \"退款\")\n    public Boolean refund(Long id) {\n        return true;\n    }\n\n    public Boolean cancel"))
            launcher.more(action)
            val client2 = clientFile.readText()
            assertContains(client2, "@PostMapping(path = \"/OrderAppService/refund/v1\")")
            assertFalse("cancel(" in client2) // no @Method: not added on an update either
            assertEquals(listOf(1, 1), listOf("placeOrder/v1", " find(").map { Regex.escape(it).toRegex().findAll(client2).count() })
            assertContains(controllerFile.readText(), "refund(")
            assertFalse("cancel(" in controllerFile.readText())
            assertEquals(dto, dtoFile.readText()) // its fields resolve: none deleted and added again
        } finally {
            server.stop()
        }
    }
}
