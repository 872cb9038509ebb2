/*
 * Writes each grammar snippet to tmp/grammar as c<i>.adl, together with the plug-in's demo.adl and
 * its colour-page sample, and parses them all in one launcher script. Each file's output block is
 * then checked: a header with an error count, then the error lines, then one tree line per
 * top-level node. The header's count is derived from how many expected entries start with "error
 * at". The demo and the sample only need to parse without errors.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.host.runHost
import java.io.File
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The ADL grammar's branches: snippets parsed through the registered parser definition, as trees of composite nodes. */
class AdlParserTest {
    /**
     * JUnit supplies a fresh directory for each test, so the grammar files start from nothing.
     */
    @TempDir
    lateinit var tmp: File

    /** Snippet -> what `parse` prints after the file's header: the errors where they are, then the trees. */
    private val cases = listOf(
        "Entity A" to listOf("ENTITY_MODEL(MODEL_ID)"),
        "ValueObject V { a: List<String>; m: Map<String, V> }" to
            listOf("VALUE_OBJECT_MODEL(MODEL_ID FIELD(MEMBER_ID INNER_LIST_TYPE(PRIMITIVE_TYPE)) FIELD(MEMBER_ID INNER_MAP_TYPE(PRIMITIVE_TYPE MODEL_TYPE(MODEL_ID))))"),
        "Struct S extends B implements I { b: Boolean d: Date }" to
            listOf("STRUCT_OBJECT_MODEL(MODEL_ID MODEL_EXTENTS(MODEL_TYPE(MODEL_ID)) MODEL_IMPLEMENTS(MODEL_TYPE(MODEL_ID)) FIELD(MEMBER_ID PRIMITIVE_TYPE) FIELD(MEMBER_ID PRIMITIVE_TYPE))"),
        "Service S { f(@a p: Integer, q: Number,): R; g() }" to
            listOf("APPLICATION_SERVICE_MODEL(MODEL_ID FUNCTION(MEMBER_ID PARAMETER(ANNOTATION(MEMBER_ID) MEMBER_ID PRIMITIVE_TYPE) PARAMETER(MEMBER_ID PRIMITIVE_TYPE) MODEL_TYPE(MODEL_ID)) FUNCTION(MEMBER_ID))"),
        "@a(1, -2.5, true, x = \"s\", y: \"\"\"m\"\"\") BoundedContext C { aggregation A many to one B }" to
            listOf("BOUNDED_CONTEXT_MODEL(ANNOTATION(MEMBER_ID ANNOTATION_ATTR(INTEGER_LITERAL) ANNOTATION_ATTR(NUMBER_LITERAL) ANNOTATION_ATTR(BOOLEAN_LITERAL) " +
                "ANNOTATION_ATTR(MEMBER_ID STRING_LITERAL) ANNOTATION_ATTR(MEMBER_ID STRING_LITERAL)) MODEL_ID INDEPENDENT_RELATIONSHIP(RELATIONSHIP_KEYWORD " +
                "RELATIONSHIP_SOURCE(MODEL_TYPE(MODEL_ID)) RELATIONSHIP_SOURCE_CARDINALITY(RELATIONSHIP_CARDINALITY) RELATIONSHIP_TARGET_CARDINALITY(RELATIONSHIP_CARDINALITY) " +
                "RELATIONSHIP_TARGET(MODEL_TYPE(MODEL_ID))))"),
        "Entity E { `Struct`: String; /* c */ association to E; composition E }" to
            listOf("ENTITY_MODEL(MODEL_ID FIELD(MEMBER_ID PRIMITIVE_TYPE) MEMBER_RELATIONSHIP(RELATIONSHIP_KEYWORD RELATIONSHIP_TARGET(MODEL_TYPE(MODEL_ID))) " +
                "MEMBER_RELATIONSHIP(RELATIONSHIP_KEYWORD RELATIONSHIP_SOURCE(MODEL_TYPE(MODEL_ID))))"),
        // syntax errors, reported where they are; the rest of the file still parses
        "Entity E { name String; ok: Integer }" to
            listOf("error at 1:12: ':' or '(' expected after the member name", "ENTITY_MODEL(MODEL_ID ERROR FIELD(MEMBER_ID PRIMITIVE_TYPE))"),
        "Entity E { a: }" to listOf("error at 1:14: Type expected", "ENTITY_MODEL(MODEL_ID FIELD(MEMBER_ID ERROR))"),
        "foo\nEntity A" to listOf("error at 1:1: Model or relationship declaration expected", "ERROR", "ENTITY_MODEL(MODEL_ID)"),
        "BoundedContext C {\n  Entity A {\n    a: String;\n" to
            listOf("error at 3:15: '}' expected", "BOUNDED_CONTEXT_MODEL(MODEL_ID ENTITY_MODEL(MODEL_ID FIELD(MEMBER_ID PRIMITIVE_TYPE) ERROR))"),
        "association to;" to listOf("error at 1:15: Target model expected", "INDEPENDENT_RELATIONSHIP(RELATIONSHIP_KEYWORD ERROR)"),
        "Entity E { f(a: String; }" to listOf("error at 1:23: ')' expected", "ENTITY_MODEL(MODEL_ID FUNCTION(MEMBER_ID PARAMETER(MEMBER_ID PRIMITIVE_TYPE) ERROR))"),
    )

    @Test
    fun parsesEachBranchOfTheGrammar() {
        val dir = File(tmp, "grammar").apply { mkdirs() }
        // The file index equals the case index, which is how parsed("c$i.adl") finds each case's
        // block.
        cases.forEachIndexed { i, (text, _) -> File(dir, "c$i.adl").writeText(text) }
        // the ADL texts the plug-in ships: the generated project's demo and the colour settings page's sample
        File(dir, "demo.adl").writeText(javaClass.getResource("/demo.adl")!!.readText())
        File(dir, "sample.adl").writeText(AdlConstants.CODE_SAMPLE)
        // Parses c0 to c11, then demo.adl, then sample.adl.
        val script = (cases.indices.map { "parse c$it.adl" } + "parse demo.adl" + "parse sample.adl").joinToString("\n")
        val out = runHost(tmp, "grammar", script).second.lines()
        // Returns every line from this file's header to the end of the output, including the
        // blocks of later files. The ": " after the name keeps "c1.adl" from matching "c10.adl".
        fun parsed(name: String) = out.dropWhile { !it.startsWith("[parse] $name: ") }
        cases.forEachIndexed { i, (text, expected) ->
            val block = parsed("c$i.adl")
            // For "foo\nEntity A" one entry starts with "error at", so the header must read "Adl,
            // 1 errors".
            val errors = expected.count { it.startsWith("error at") }
            assertEquals("[parse] c$i.adl: Adl, $errors errors", block.first(), text)
            // take(expected.size) cuts the block before the next file's lines. The snippet text is
            // the failure message.
            assertEquals(expected, block.drop(1).take(expected.size).map { it.removePrefix("[parse] ") }, text)
        }
        assertEquals("[parse] demo.adl: Adl, 0 errors", parsed("demo.adl").first())
        assertEquals("[parse] sample.adl: Adl, 0 errors", parsed("sample.adl").first())
    }
}
