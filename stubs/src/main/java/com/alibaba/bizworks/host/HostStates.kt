// Part of the host stand-in: keeps the state of each PersistentStateComponent as the IDE does, in the file its
// @State/@Storage names: a path with a folder (".bizworks/BizWorksProjectState.xml") under the project directory,
// a plain file name under the options folder of the host's configuration (PathManager.getConfigPath()).
// The state is read when the service is created and written after each command when it differs from the
// default. The files are XML, one <component name="..."> element a state; the state inside is JSON (Jackson,
// by fields, skipping transient ones), where the IDE's own serializer writes XML.
package com.alibaba.bizworks.host

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import org.w3c.dom.Element
import java.io.File
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

class HostStates(private val projectDir: File) {
    private val components = java.util.concurrent.CopyOnWriteArrayList<PersistentStateComponent<Any>>()
    private val json = ObjectMapper()
        .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
        .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
        .setAnnotationIntrospector(object : JacksonAnnotationIntrospector() {
            override fun hasIgnoreMarker(m: AnnotatedMember) = super.hasIgnoreMarker(m) || m.hasAnnotation(com.intellij.util.xmlb.annotations.Transient::class.java)
        })

    /** Registers [component] and gives it the state stored before, if any. */
    @Suppress("UNCHECKED_CAST")
    fun load(component: Any) {
        if (component !is PersistentStateComponent<*>) return
        val c = component as PersistentStateComponent<Any>
        val state = component.javaClass.getAnnotation(State::class.java) ?: return
        components += c
        val stored = element(file(component), state.name)?.textContent ?: return
        c.loadState(json.readValue(stored, stateClass(c)))
    }

    /** Writes every state that differs from its default (or was stored before) into its file. */
    fun saveAll() {
        for (c in components) {
            val state = c.javaClass.getAnnotation(State::class.java)
            val value = c.state ?: continue
            val text = json.writeValueAsString(value)
            val file = file(c)
            val old = element(file, state.name)
            if (old?.textContent == text) continue
            if (old == null && text == runCatching { json.writeValueAsString(newInstance(value.javaClass)) }.getOrNull()) continue
            val doc = if (file.exists()) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
            else DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().also { it.appendChild(it.createElement("states")) }
            val el = element(doc.documentElement, state.name) ?: doc.createElement("component").also {
                it.setAttribute("name", state.name); doc.documentElement.appendChild(it)
            }
            el.textContent = text
            (doc.documentElement.childNodes.length - 1 downTo 0).map { doc.documentElement.childNodes.item(it) }
                .filter { it.nodeType == org.w3c.dom.Node.TEXT_NODE && it.textContent.isBlank() }.forEach { doc.documentElement.removeChild(it) }
            file.parentFile.mkdirs()
            val out = StringWriter()
            TransformerFactory.newInstance().newTransformer().apply { setOutputProperty(OutputKeys.INDENT, "yes") }
                .transform(DOMSource(doc), StreamResult(out))
            file.writeText(out.toString())
        }
    }

    private fun file(c: Any): File {
        val path = c.javaClass.getAnnotation(State::class.java).storages.firstOrNull()?.value ?: "${c.javaClass.simpleName}.xml"
        return if ('/' in path) File(projectDir, path) else File(PathManager.getConfigPath(), "options/$path")
    }

    private fun element(file: File, name: String): Element? =
        if (!file.exists()) null else element(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).documentElement, name)

    private fun element(root: Element, name: String): Element? {
        val list = root.getElementsByTagName("component")
        return (0 until list.length).map { list.item(it) as Element }.firstOrNull { it.getAttribute("name") == name }
    }

    /** The state type: the type argument of PersistentStateComponent, else the type getState returns. */
    private fun stateClass(c: PersistentStateComponent<Any>): Class<*> =
        generateSequence<Class<*>>(c.javaClass) { it.superclass }.flatMap { it.genericInterfaces.asSequence() }
            .filterIsInstance<java.lang.reflect.ParameterizedType>().firstOrNull { it.rawType == PersistentStateComponent::class.java }
            ?.actualTypeArguments?.get(0) as? Class<*> ?: c.state!!.javaClass

    private fun newInstance(cls: Class<*>): Any = cls.getDeclaredConstructor().also { it.isAccessible = true }.newInstance()
}
