/*
 * Pins down by example how Fqn.createByFqnStr splits a string into package, class, field, method
 * and parameter parts, and which FqnType it picks. Pieces are separated by #: one piece is a
 * package or class, two are a field or a method depending on the parentheses, and three or more
 * are a parameter. Method parameters are parsed into Fqn objects and the signature is rebuilt from
 * them. Malformed input fails with IndexOutOfBoundsException. The last two tests cover how CsiType
 * joins its qualified name and what it copies from a CsiClass.
 */
package com.alibaba.bizworks.ide.common.lang

import com.alibaba.bizworks.ide.csi.model.CsiClass
import com.alibaba.bizworks.ide.csi.model.CsiType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame

class FqnTest {

    /**
     * Shorthand for the factory that every test uses.
     */
    private fun fqn(s: String) = Fqn.createByFqnStr(s)

    @Test
    fun `package and class fqns split at the last dot, uppercase makes a class`() {
        // Surrounding spaces are trimmed. With no uppercase last segment the string is a package,
        // so packageName and lastName are both the full string and the class parts are null.
        val pkg = fqn("  com.acme.order ")
        assertEquals(FqnType.PACKAGE, pkg.fqnType)
        assertEquals("com.acme.order", pkg.packageName)
        assertEquals("com.acme.order", pkg.lastName)
        assertNull(pkg.className)
        assertNull(pkg.classQname)

        val cls = fqn("com.acme.order.Order")
        assertEquals(FqnType.CLASS, cls.fqnType)
        assertEquals("com.acme.order" to "Order", cls.packageName to cls.className)
        assertEquals("com.acme.order.Order", cls.classQname)
        assertEquals("Order", cls.lastName)
        // inner classes: "$" stays in the simple name, a dotted inner name moves the outer class into the package
        assertEquals("com.acme" to "Outer\$Inner", fqn("com.acme.Outer\$Inner").let { it.packageName to it.className })
        assertEquals("com.acme.Outer" to "Inner", fqn("com.acme.Outer.Inner").let { it.packageName to it.className })
        // no dot: no package, the qname is the bare class name; a trailing "#" is dropped
        val bare = fqn("Order")
        assertEquals(null to "Order", bare.packageName to bare.classQname)
        assertEquals(FqnType.CLASS, fqn("com.acme.Order#").fqnType)
        // A class fqn carries no method signature.
        assertNull(fqn("com.acme.Order").methodSignature)
    }

    @Test
    fun `field fqn`() {
        // Two pieces without parentheses make a field. classQname is the first piece, and
        // fieldQname joins both with #.
        val f = fqn("com.acme.Status#CODE")
        assertEquals(FqnType.FIELD, f.fqnType)
        assertEquals("CODE", f.fieldName)
        assertEquals("CODE", f.lastName)
        assertEquals("com.acme.Status", f.classQname)
        assertEquals("com.acme.Status#CODE", f.fieldQname)
        assertNull(f.methodName)
        assertNull(f.methodSignature)
    }

    @Test
    fun `method fqn with no params, arrays and nested generics`() {
        val none = fqn("com.acme.Status#getCode()")
        assertEquals(FqnType.METHOD, none.fqnType)
        assertEquals("getCode", none.lastName)
        assertEquals(emptyList(), none.paramFqnList)
        assertEquals("getCode()", none.methodSignature)
        assertEquals("com.acme.Status#getCode()", none.methodQname)
        assertNull(none.fieldName)

        // Commas inside generic brackets do not split parameters: there are three parameters, and
        // the Map type keeps its inner commas.
        val m = fqn("com.acme.Svc#put(java.lang.String[], int, java.util.Map<K,java.util.List<V>>)")
        assertEquals("put", m.methodName)
        // rebuilt from the params: spacing after commas is dropped, generics survive the round trip
        assertEquals("put(java.lang.String[],int,java.util.Map<K,java.util.List<V>>)", m.methodSignature)
        assertEquals("com.acme.Svc#" + m.methodSignature, m.methodQname)
        // Destructuring takes the first two of the three parameters.
        val (arr, prim) = m.paramFqnList!!
        assertEquals(FqnType.CLASS, arr.fqnType)
        // Array brackets stay in the class name, giving String[] in package java.lang.
        assertEquals("java.lang" to "String[]", arr.packageName to arr.className)
        assertEquals("int", prim.lastName)
        // A primitive has no package, so its string form is the bare name.
        assertEquals("int", prim.toString())
    }

    @Test
    fun `parameter fqn keeps the method part and ignores pieces past the third`() {
        // Four pieces: the third is the parameter name, and the fourth plays no part in parsing,
        // yet toString returns the whole input.
        val p = fqn("com.acme.Svc#find(java.lang.Long)#id#extra")
        assertEquals(FqnType.PARAM, p.fqnType)
        assertEquals("id", p.paramName)
        assertEquals("id", p.lastName)
        assertEquals("find", p.methodName)
        assertEquals("com.acme.Svc#find(java.lang.Long)", p.methodQname)
        assertEquals(listOf("java.lang.Long"), p.paramFqnList!!.map { it.classQname })
        assertEquals("com.acme.Svc#find(java.lang.Long)#id#extra", p.toString())
    }

    @Test
    fun `malformed fqns fail`() {
        // Empty and blank input both fail.
        assertFailsWith<IndexOutOfBoundsException> { fqn("") }
        assertFailsWith<IndexOutOfBoundsException> { fqn("   ") }
        // a parameter whose middle piece is not a method signature
        assertFailsWith<IndexOutOfBoundsException> { fqn("com.acme.Svc#field#p") }
        // a trailing comma leaves an empty parameter fqn
        assertFailsWith<IndexOutOfBoundsException> { fqn("com.acme.Svc#m(int,)") }
    }

    @Test
    fun `csi type qualified name joins a trimmed package and keeps generic and array names`() {
        // With no package, the qualified name is the class name alone, generics included.
        val t = CsiType()
        t.setClassName("List<java.lang.String>")
        assertEquals("List<java.lang.String>", t.name)
        assertEquals("List<java.lang.String>", t.qualifiedName)
        // The package is trimmed before joining, and the blank package set next counts as none.
        t.packageName = " java.util "
        assertEquals("java.util.List<java.lang.String>", t.qualifiedName)
        t.packageName = "  "
        t.setClassName("String[]")
        assertEquals("String[]", t.qualifiedName)
        // A type built from a name alone resolves to nothing and is not primitive.
        assertNull(t.resolve())
        assertFalse(t.isPrimitive)

        // findAnnotation returns the very object that was added, and its fqn parses as a class.
        val ann = t.addAnnotation("com.acme.Meta")
        assertSame(ann, t.findAnnotation("com.acme.Meta"))
        assertEquals(FqnType.CLASS, ann.fqn.fqnType)
        assertEquals("Meta", ann.fqn.className)
    }

    @Test
    fun `csi type from a class copies its name once and resolves to it`() {
        val cls = CsiClass().apply { name = "Order"; packageName = "com.acme" }
        // from copies the name and package when it is called: renaming the class afterwards leaves
        // the type's name unchanged, while the type's own package can still be changed.
        val t = CsiType.from(cls)
        assertEquals("com.acme.Order", cls.qualifiedName)
        assertEquals("com.acme.Order", t.qualifiedName)
        assertSame(cls, t.resolve())
        cls.name = "Renamed"
        assertEquals("com.acme.Order", t.qualifiedName)
        t.packageName = "com.other"
        assertEquals("com.other.Order", t.qualifiedName)
    }
}
