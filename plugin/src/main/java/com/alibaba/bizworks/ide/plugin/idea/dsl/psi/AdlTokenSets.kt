/*
 * Groups the token and element types of PsiAdlTokenTypes into named TokenSet constants held in the
 * companion object of an otherwise empty interface, so callers read them as AdlTokenSets.NAME
 * without an instance. The sets from BOUNDED_CONTEXT_MODEL to IDS each wrap one type, so it can be
 * passed wherever a TokenSet is expected. The later sets gather keywords, operators, literals,
 * comments and model kinds, so callers can test membership in one lookup. ALL_KEYWORDS is built
 * from three sets declared earlier, and MODELS is a plain array rather than a TokenSet.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

interface AdlTokenSets {

    /**
     * Companion properties are initialized top to bottom on first access, so any set derived from
     * other sets must stay below them.
     */
    companion object {
        val BOUNDED_CONTEXT_MODEL = TokenSet.create(PsiAdlTokenTypes.BOUNDED_CONTEXT_MODEL)
        val STRUCT_OBJECT_MODEL = TokenSet.create(PsiAdlTokenTypes.STRUCT_OBJECT_MODEL)
        val ASSIGN = TokenSet.create(PsiAdlTokenTypes.ASSIGN)
        val BLOCK_COMMENT = TokenSet.create(PsiAdlTokenTypes.BLOCK_COMMENT)
        val BOUNDEDCONTEXT = TokenSet.create(PsiAdlTokenTypes.BOUNDEDCONTEXT)
        val COLON = TokenSet.create(PsiAdlTokenTypes.COLON)
        val COMMA = TokenSet.create(PsiAdlTokenTypes.COMMA)
        val COND_AND = TokenSet.create(PsiAdlTokenTypes.COND_AND)
        val COND_OR = TokenSet.create(PsiAdlTokenTypes.COND_OR)
        val DOT = TokenSet.create(PsiAdlTokenTypes.DOT)
        val EQ = TokenSet.create(PsiAdlTokenTypes.EQ)
        val GREATER = TokenSet.create(PsiAdlTokenTypes.GREATER)
        val GREATER_OR_EQUAL = TokenSet.create(PsiAdlTokenTypes.GREATER_OR_EQUAL)
        val IMPLEMENTS = TokenSet.create(PsiAdlTokenTypes.IMPLEMENTS)
        val INT = TokenSet.create(PsiAdlTokenTypes.INT)
        val LBRACE = TokenSet.create(PsiAdlTokenTypes.LBRACE)
        val LBRACK = TokenSet.create(PsiAdlTokenTypes.LBRACK)
        val LESS = TokenSet.create(PsiAdlTokenTypes.LESS)
        val LESS_OR_EQUAL = TokenSet.create(PsiAdlTokenTypes.LESS_OR_EQUAL)
        val LINE_COMMENT = TokenSet.create(PsiAdlTokenTypes.LINE_COMMENT)
        val LPAREN = TokenSet.create(PsiAdlTokenTypes.LPAREN)
        val MINUS = TokenSet.create(PsiAdlTokenTypes.MINUS)
        val MINUS_ASSIGN = TokenSet.create(PsiAdlTokenTypes.MINUS_ASSIGN)
        val MINUS_MINUS = TokenSet.create(PsiAdlTokenTypes.MINUS_MINUS)
        val MUL_ASSIGN = TokenSet.create(PsiAdlTokenTypes.MUL_ASSIGN)
        val NOT = TokenSet.create(PsiAdlTokenTypes.NOT)
        val NOT_EQ = TokenSet.create(PsiAdlTokenTypes.NOT_EQ)
        val NUMBER = TokenSet.create(PsiAdlTokenTypes.NUMBER)
        val PLUS = TokenSet.create(PsiAdlTokenTypes.PLUS)
        val PLUS_ASSIGN = TokenSet.create(PsiAdlTokenTypes.PLUS_ASSIGN)
        val PLUS_PLUS = TokenSet.create(PsiAdlTokenTypes.PLUS_PLUS)
        val QUOTIENT = TokenSet.create(PsiAdlTokenTypes.QUOTIENT)
        val QUOTIENT_ASSIGN = TokenSet.create(PsiAdlTokenTypes.QUOTIENT_ASSIGN)
        val RBRACE = TokenSet.create(PsiAdlTokenTypes.RBRACE)
        val RBRACK = TokenSet.create(PsiAdlTokenTypes.RBRACK)
        val REMAINDER = TokenSet.create(PsiAdlTokenTypes.REMAINDER)
        val REMAINDER_ASSIGN = TokenSet.create(PsiAdlTokenTypes.REMAINDER_ASSIGN)
        val RPAREN = TokenSet.create(PsiAdlTokenTypes.RPAREN)
        val SEMICOLON = TokenSet.create(PsiAdlTokenTypes.SEMICOLON)
        val STRING = TokenSet.create(PsiAdlTokenTypes.STRING)
        val STRUCT = TokenSet.create(PsiAdlTokenTypes.STRUCT)
        val TRIPLE_DOT = TokenSet.create(PsiAdlTokenTypes.TRIPLE_DOT)
        val IDS = TokenSet.create(PsiAdlTokenTypes.IDENTIFIER)
        /**
         * Both MODEL_ID and MODEL_TYPE count as model identifiers here, while IDS above matches
         * plain IDENTIFIER tokens only.
         */
        val MODEL_IDS = TokenSet.create(
            PsiAdlTokenTypes.MODEL_ID, PsiAdlTokenTypes.MODEL_TYPE
        )
        val LITERAL = TokenSet.create(PsiAdlTokenTypes.LITERAL)
        /**
         * STRING appears both here and in its own single set; testing against STRINGS also accepts
         * MULTILINE_STRING tokens.
         */
        val STRINGS = TokenSet.create(PsiAdlTokenTypes.STRING, PsiAdlTokenTypes.MULTILINE_STRING)
        /**
         * DOC_COMMENT is reachable only through this set, since it has no single-type set above.
         */
        val COMMENTS = TokenSet.create(
            PsiAdlTokenTypes.BLOCK_COMMENT, PsiAdlTokenTypes.LINE_COMMENT, PsiAdlTokenTypes.DOC_COMMENT
        )
        /**
         * Holds the two header clause types, MODEL_EXTENTS and MODEL_IMPLEMENTS, as they are named
         * in PsiAdlTokenTypes.
         */
        val MEMBERS_IN_HEADER = TokenSet.create(
            PsiAdlTokenTypes.MODEL_EXTENTS,
            PsiAdlTokenTypes.MODEL_IMPLEMENTS,
        )

        /**
         * The seven built-in type keywords, from boolean and string through list and map.
         */
        val TYPE_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.BOOLEAN_TYPE,
            PsiAdlTokenTypes.STRING_TYPE,
            PsiAdlTokenTypes.INTEGER_TYPE,
            PsiAdlTokenTypes.NUMBER_TYPE,
            PsiAdlTokenTypes.DATE_TYPE,
            PsiAdlTokenTypes.LIST_TYPE,
            PsiAdlTokenTypes.MAP_TYPE)

        /**
         * The three relation kinds are not part of ALL_KEYWORDS, so a check against that union
         * will not match them.
         */
        val REL_TYPE_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.REL_AGGREGATION,
            PsiAdlTokenTypes.REL_ASSOCIATION,
            PsiAdlTokenTypes.REL_COMPOSITION,
        )

        /**
         * Like the relation kinds, the two cardinality keywords are outside ALL_KEYWORDS.
         */
        val REL_CARDINALITY_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.REL_ONE,
            PsiAdlTokenTypes.REL_MANY,
        )

        val REL_LINK_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.REL_BY,
            PsiAdlTokenTypes.REL_TO,
            PsiAdlTokenTypes.REL_ON,
        )

        /**
         * IMPLEMENTS is also available alone as the IMPLEMENTS set above; EXTENDS exists only
         * here.
         */
        val NORMAL_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.EXTENDS,
            PsiAdlTokenTypes.IMPLEMENTS
        )

        /**
         * Each compound form (++, +=) sits next to its base operator. MUL has no single-type set
         * and is reachable only through this set, which also includes ASSIGN and NOT.
         */
        val OPERATOR_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.EQ,
            PsiAdlTokenTypes.ASSIGN,
            PsiAdlTokenTypes.NOT_EQ,
            PsiAdlTokenTypes.NOT,

            PsiAdlTokenTypes.PLUS_PLUS,
            PsiAdlTokenTypes.PLUS_ASSIGN,
            PsiAdlTokenTypes.PLUS,

            PsiAdlTokenTypes.MINUS_MINUS,
            PsiAdlTokenTypes.MINUS_ASSIGN,
            PsiAdlTokenTypes.MINUS,

            PsiAdlTokenTypes.COND_OR,
            PsiAdlTokenTypes.COND_AND,

            PsiAdlTokenTypes.LESS_OR_EQUAL,
            PsiAdlTokenTypes.LESS,
            PsiAdlTokenTypes.MUL_ASSIGN,
            PsiAdlTokenTypes.MUL,
            PsiAdlTokenTypes.QUOTIENT_ASSIGN,
            PsiAdlTokenTypes.QUOTIENT,
            PsiAdlTokenTypes.REMAINDER_ASSIGN,
            PsiAdlTokenTypes.REMAINDER,
            PsiAdlTokenTypes.GREATER_OR_EQUAL,
            PsiAdlTokenTypes.GREATER,
        )

        /**
         * A five-element array rather than a TokenSet, so callers use array operations such as
         * contains or iteration in this order.
         */
        val MODELS = arrayOf<IElementType>(
            PsiAdlTokenTypes.BOUNDED_CONTEXT_MODEL,
            PsiAdlTokenTypes.ENTITY_MODEL,
            PsiAdlTokenTypes.VALUE_OBJECT_MODEL,
            PsiAdlTokenTypes.APPLICATION_SERVICE_MODEL,
            PsiAdlTokenTypes.STRUCT_OBJECT_MODEL,
        )

        /**
         * The six keywords that open a model declaration; DOMAIN appears only in this set.
         */
        val MODEL_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.DOMAIN,
            PsiAdlTokenTypes.BOUNDEDCONTEXT,
            PsiAdlTokenTypes.ENTITY,
            PsiAdlTokenTypes.VALUEOBJECT,
            PsiAdlTokenTypes.STRUCT,
            PsiAdlTokenTypes.SERVICE,
        )

        /**
         * Three of the six MODEL_KEYWORDS: entity, value object and struct.
         */
        val EXTENDS_MODEL_KEY_WORDS = TokenSet.create(
            PsiAdlTokenTypes.ENTITY, PsiAdlTokenTypes.VALUEOBJECT, PsiAdlTokenTypes.STRUCT,
        )

        /**
         * Union of model, type and normal keywords; relation, cardinality and link keywords and
         * the operators are not included. If this line were moved above any of the three sets it
         * reads, those sets would still be uninitialized when it runs.
         */
        val ALL_KEYWORDS = TokenSet.orSet(MODEL_KEYWORDS, TYPE_KEYWORDS, NORMAL_KEYWORDS)

        val BRACES = TokenSet.create(
            PsiAdlTokenTypes.LBRACE, PsiAdlTokenTypes.RBRACE
        )

        /**
         * The seven keywords accepted inside a bounded context: four model kinds and three
         * relation kinds.
         */
        val BOUNDED_CONTEXT_NESTED_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.STRUCT,
            PsiAdlTokenTypes.SERVICE,
            PsiAdlTokenTypes.ENTITY,
            PsiAdlTokenTypes.VALUEOBJECT,
            PsiAdlTokenTypes.REL_ASSOCIATION,
            PsiAdlTokenTypes.REL_COMPOSITION,
            PsiAdlTokenTypes.REL_AGGREGATION,
        )

        /**
         * Equals BOUNDED_CONTEXT_NESTED_KEYWORDS plus BOUNDEDCONTEXT, so a keyword added to one
         * list usually needs adding to the other.
         */
        val TOP_LEVEL_KEYWORDS = TokenSet.create(
            PsiAdlTokenTypes.BOUNDEDCONTEXT,
            //  Top Level Struct Object
            PsiAdlTokenTypes.STRUCT,
            PsiAdlTokenTypes.SERVICE,
            //  Top Level Entity Object
            PsiAdlTokenTypes.ENTITY,
            PsiAdlTokenTypes.VALUEOBJECT,
            PsiAdlTokenTypes.REL_ASSOCIATION,
            PsiAdlTokenTypes.REL_COMPOSITION,
            PsiAdlTokenTypes.REL_AGGREGATION,
        )

    }
}
