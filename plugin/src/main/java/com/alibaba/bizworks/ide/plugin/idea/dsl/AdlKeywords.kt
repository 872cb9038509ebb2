/*
 * Holds ADL keyword spellings as plain string sets: ALL is written out by hand, while the grouped
 * sets are derived from the keyword token sets in AdlTokenSets.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlTokenSets
import com.intellij.psi.tree.TokenSet

object AdlKeywords {
    /**
     * setOf keeps entries in the order written and would drop a repeated entry silently.
     */
    val ALL =
        setOf(
            "namespace",
            "import",
            "as",
            "from",
            "if",
            "else",
            "while",

            "extends",
            "implements",

            "var",
            "fun",

            "Boolean",
            "Integer",
            "Number",
            "String",
            "Date",
            "List",
            "Map",
            "enum",

            "BoundedContext",
            "Struct",
            "Service",
            "Entity",
            "ValueObject",
            "DomainEvent",
            "EventConsumer",
            "DomainService",
            "Aggregate",
            "DataModel",
            "DomainObject",
            "UserStory",
            "BusinessProcess",
            "BusinessObject",
            "Domain",
            "ContextMap",
            "Pbc",
            "Page",

            "association",
            "composition",
            "aggregation",
            "relation",
            "to",
            "one",
            "many",
            "by",
            "contains",
            "consumes",
            "index",
            "unique",
            "ref",

            "flow",
            "step",

            "bwel",
            "script",
        )

    val BOUNDED_CONTEXT_NESTED = AdlTokenSets.BOUNDED_CONTEXT_NESTED_KEYWORDS.toStringSet()
    val TOP_LEVEL = AdlTokenSets.TOP_LEVEL_KEYWORDS.toStringSet()

    /**
     * These two are single-word literals rather than derived from token sets.
     */
    val EXTENDS = setOf("extends")
    val IMPLEMENTS = setOf("implements")

    val REL_TYPES = AdlTokenSets.REL_TYPE_KEYWORDS.toStringSet()
    val REL_CARDINALITIES = AdlTokenSets.REL_CARDINALITY_KEYWORDS.toStringSet()
    val REL_LINKS = AdlTokenSets.REL_LINK_KEYWORDS.toStringSet()

    /**
     * Each token type becomes the string its toString returns, so a derived set matches keyword
     * text only where that string equals the keyword as written in source.
     */
    private fun TokenSet.toStringSet() = types.map { it.toString() }.toSet()

}
