/*
 * Declares the language's element types in two groups: composite node types built as
 * PsiAdlElementType and leaf token types built as PsiAdlTokenType. All of them are shared
 * constants, because interface fields are implicitly public static final. The nested Factory turns
 * a composite ASTNode into its matching PSI implementation by comparing the node's element type
 * with these constants by reference. That comparison with == only works because each constant is
 * created once, during this interface's static initialization. An element type with no branch in
 * the factory makes it throw an AssertionError instead of returning null.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlAnnotationAttrImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlAnnotationImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlApplicationServiceModelImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlBooleanLiteralImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlBoundedContextModelImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlEntityModelImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlFieldImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlFunctionImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlIndependentRelationshipImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlInnerListTypeImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlInnerMapTypeImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlIntegerLiteralImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlMemberIdImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlMemberRelationshipImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlModelExtentsImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlModelIdImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlModelImplementsImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlModelTypeImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlNumberLiteralImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlParameterImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlPrimitiveTypeImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlRelationshipCardinalityImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlRelationshipKeywordImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlRelationshipSourceCardinalityImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlRelationshipSourceImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlRelationshipTargetCardinalityImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlRelationshipTargetImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlStringLiteralImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlStructObjectModelImpl;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlValueObjectModelImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface PsiAdlTokenTypes {

    /**
     * Composite node types; the string given to each constructor matches the constant's own name.
     * Thirty of these thirty-three have a branch in Factory.createElement. EXPRESSION, LITERAL and
     * TYPE have none, so a node carrying one of those three reaches the AssertionError there.
     */
    IElementType ANNOTATION = new PsiAdlElementType("ANNOTATION");
    IElementType ANNOTATION_ATTR = new PsiAdlElementType("ANNOTATION_ATTR");
    IElementType APPLICATION_SERVICE_MODEL = new PsiAdlElementType("APPLICATION_SERVICE_MODEL");
    IElementType BOOLEAN_LITERAL = new PsiAdlElementType("BOOLEAN_LITERAL");
    IElementType BOUNDED_CONTEXT_MODEL = new PsiAdlElementType("BOUNDED_CONTEXT_MODEL");
    IElementType ENTITY_MODEL = new PsiAdlElementType("ENTITY_MODEL");
    IElementType EXPRESSION = new PsiAdlElementType("EXPRESSION");
    IElementType FIELD = new PsiAdlElementType("FIELD");
    IElementType FUNCTION = new PsiAdlElementType("FUNCTION");
    IElementType INDEPENDENT_RELATIONSHIP = new PsiAdlElementType("INDEPENDENT_RELATIONSHIP");
    IElementType INNER_LIST_TYPE = new PsiAdlElementType("INNER_LIST_TYPE");
    IElementType INNER_MAP_TYPE = new PsiAdlElementType("INNER_MAP_TYPE");
    IElementType INTEGER_LITERAL = new PsiAdlElementType("INTEGER_LITERAL");
    IElementType LITERAL = new PsiAdlElementType("LITERAL");
    IElementType MEMBER_ID = new PsiAdlElementType("MEMBER_ID");
    IElementType MEMBER_RELATIONSHIP = new PsiAdlElementType("MEMBER_RELATIONSHIP");
    IElementType MODEL_EXTENTS = new PsiAdlElementType("MODEL_EXTENTS");
    IElementType MODEL_ID = new PsiAdlElementType("MODEL_ID");
    IElementType MODEL_IMPLEMENTS = new PsiAdlElementType("MODEL_IMPLEMENTS");
    IElementType MODEL_TYPE = new PsiAdlElementType("MODEL_TYPE");
    IElementType NUMBER_LITERAL = new PsiAdlElementType("NUMBER_LITERAL");
    IElementType PARAMETER = new PsiAdlElementType("PARAMETER");
    IElementType PRIMITIVE_TYPE = new PsiAdlElementType("PRIMITIVE_TYPE");
    IElementType RELATIONSHIP_CARDINALITY = new PsiAdlElementType("RELATIONSHIP_CARDINALITY");
    IElementType RELATIONSHIP_KEYWORD = new PsiAdlElementType("RELATIONSHIP_KEYWORD");
    IElementType RELATIONSHIP_SOURCE = new PsiAdlElementType("RELATIONSHIP_SOURCE");
    IElementType RELATIONSHIP_SOURCE_CARDINALITY = new PsiAdlElementType("RELATIONSHIP_SOURCE_CARDINALITY");
    IElementType RELATIONSHIP_TARGET = new PsiAdlElementType("RELATIONSHIP_TARGET");
    IElementType RELATIONSHIP_TARGET_CARDINALITY = new PsiAdlElementType("RELATIONSHIP_TARGET_CARDINALITY");
    IElementType STRING_LITERAL = new PsiAdlElementType("STRING_LITERAL");
    IElementType STRUCT_OBJECT_MODEL = new PsiAdlElementType("STRUCT_OBJECT_MODEL");
    IElementType TYPE = new PsiAdlElementType("TYPE");
    IElementType VALUE_OBJECT_MODEL = new PsiAdlElementType("VALUE_OBJECT_MODEL");

    /**
     * Leaf token types. For keywords and symbols the constructor string spells the word or symbol
     * itself, such as "Aggregate" or "==". For IDENTIFIER, INT, NUMBER, STRING, MULTILINE_STRING
     * and the three comment kinds it repeats the constant name instead. None of these has a branch
     * in the factory, so passing a node of a token type to createElement throws.
     */
    IElementType AGGREGATE = new PsiAdlTokenType("Aggregate");
    IElementType ASSIGN = new PsiAdlTokenType("=");
    /**
     * BLOCK_COMMENT, DOC_COMMENT and LINE_COMMENT are three separate types, so code that must
     * treat every comment alike has to test all three.
     */
    IElementType BLOCK_COMMENT = new PsiAdlTokenType("BLOCK_COMMENT");
    /**
     * The built-in type keywords Boolean, Date, Integer, List, Map, Number and String are spread
     * through this alphabetical list as the *_TYPE constants rather than grouped together.
     */
    IElementType BOOLEAN_TYPE = new PsiAdlTokenType("Boolean");
    IElementType BOUNDEDCONTEXT = new PsiAdlTokenType("BoundedContext");
    IElementType COLON = new PsiAdlTokenType(":");
    IElementType COMMA = new PsiAdlTokenType(",");
    IElementType COND_AND = new PsiAdlTokenType("&&");
    IElementType COND_OR = new PsiAdlTokenType("||");
    IElementType DATE_TYPE = new PsiAdlTokenType("Date");
    IElementType DOC_COMMENT = new PsiAdlTokenType("DOC_COMMENT");
    IElementType DOMAIN = new PsiAdlTokenType("Domain");
    IElementType DOT = new PsiAdlTokenType(".");
    IElementType ENTITY = new PsiAdlTokenType("Entity");
    IElementType EQ = new PsiAdlTokenType("==");
    IElementType EXTENDS = new PsiAdlTokenType("extends");
    IElementType FALSE = new PsiAdlTokenType("false");
    /**
     * Multi-character operators such as ">=", "-=", "++" and "&&" are constants of their own,
     * distinct from their one-character prefixes. A check for GREATER therefore does not match
     * GREATER_OR_EQUAL.
     */
    IElementType GREATER = new PsiAdlTokenType(">");
    IElementType GREATER_OR_EQUAL = new PsiAdlTokenType(">=");
    IElementType IDENTIFIER = new PsiAdlTokenType("IDENTIFIER");
    IElementType IMPLEMENTS = new PsiAdlTokenType("implements");
    IElementType INT = new PsiAdlTokenType("INT");
    IElementType INTEGER_TYPE = new PsiAdlTokenType("Integer");
    IElementType LBRACE = new PsiAdlTokenType("{");
    IElementType LBRACK = new PsiAdlTokenType("[");
    IElementType LESS = new PsiAdlTokenType("<");
    IElementType LESS_OR_EQUAL = new PsiAdlTokenType("<=");
    IElementType LINE_COMMENT = new PsiAdlTokenType("LINE_COMMENT");
    IElementType LIST_TYPE = new PsiAdlTokenType("List");
    IElementType LPAREN = new PsiAdlTokenType("(");
    IElementType MAP_TYPE = new PsiAdlTokenType("Map");
    IElementType MINUS = new PsiAdlTokenType("-");
    IElementType MINUS_ASSIGN = new PsiAdlTokenType("-=");
    IElementType MINUS_MINUS = new PsiAdlTokenType("--");
    IElementType MUL = new PsiAdlTokenType("*");
    IElementType MULTILINE_STRING = new PsiAdlTokenType("MULTILINE_STRING");
    IElementType MUL_ASSIGN = new PsiAdlTokenType("*=");
    IElementType NOT = new PsiAdlTokenType("!");
    IElementType NOT_EQ = new PsiAdlTokenType("!=");
    IElementType NUMBER = new PsiAdlTokenType("NUMBER");
    IElementType NUMBER_TYPE = new PsiAdlTokenType("Number");
    IElementType PLUS = new PsiAdlTokenType("+");
    IElementType PLUS_ASSIGN = new PsiAdlTokenType("+=");
    IElementType PLUS_PLUS = new PsiAdlTokenType("++");
    IElementType QUOTIENT = new PsiAdlTokenType("/");
    IElementType QUOTIENT_ASSIGN = new PsiAdlTokenType("/=");
    IElementType RBRACE = new PsiAdlTokenType("}");
    IElementType RBRACK = new PsiAdlTokenType("]");
    /**
     * Relationship words carry the REL_ prefix, and their constructor strings are lowercase, such
     * as "aggregation" and "many". Capitalized words like "Aggregate" and "Entity" belong to
     * other, unprefixed constants.
     */
    IElementType REL_AGGREGATION = new PsiAdlTokenType("aggregation");
    IElementType REL_ASSOCIATION = new PsiAdlTokenType("association");
    IElementType REL_BY = new PsiAdlTokenType("by");
    IElementType REL_COMPOSITION = new PsiAdlTokenType("composition");
    IElementType REL_MANY = new PsiAdlTokenType("many");
    IElementType REL_ON = new PsiAdlTokenType("on");
    IElementType REL_ONE = new PsiAdlTokenType("one");
    IElementType REL_TO = new PsiAdlTokenType("to");
    IElementType REMAINDER = new PsiAdlTokenType("%");
    IElementType REMAINDER_ASSIGN = new PsiAdlTokenType("%=");
    IElementType RPAREN = new PsiAdlTokenType(")");
    IElementType SEMICOLON = new PsiAdlTokenType(";");
    IElementType SERVICE = new PsiAdlTokenType("Service");
    IElementType STRING = new PsiAdlTokenType("STRING");
    IElementType STRING_TYPE = new PsiAdlTokenType("String");
    IElementType STRUCT = new PsiAdlTokenType("Struct");
    /**
     * The "@" token is named STRUDEL; look for that name, not AT, when tracing it.
     */
    IElementType STRUDEL = new PsiAdlTokenType("@");
    /**
     * "..." is a single token, distinct from three DOT tokens.
     */
    IElementType TRIPLE_DOT = new PsiAdlTokenType("...");
    IElementType TRUE = new PsiAdlTokenType("true");
    IElementType VALUEOBJECT = new PsiAdlTokenType("ValueObject");

    /**
     * Holds the static entry point that maps composite AST nodes to PSI objects. It keeps no
     * state, so calls need no instance and no particular order.
     */
    class Factory {
        /**
         * Returns a new PSI wrapper around the given node on each call; nothing is cached here.
         * The node must be non-null, since its element type is read first. Example: a node whose
         * element type is FIELD yields a PsiAdlFieldImpl holding that same node.
         */
        public static PsiElement createElement(ASTNode node) {
            IElementType type = node.getElementType();
            // Reference equality is enough because each constant is one shared instance. The
            // branches follow the alphabetical order of the constant names. That order does not
            // change any result, since the types are distinct, but VALUE_OBJECT_MODEL, the last of
            // thirty branches, is only reached after twenty-nine failed checks.
            if (type == ANNOTATION) {
                return new PsiAdlAnnotationImpl(node);
            } else if (type == ANNOTATION_ATTR) {
                return new PsiAdlAnnotationAttrImpl(node);
            } else if (type == APPLICATION_SERVICE_MODEL) {
                return new PsiAdlApplicationServiceModelImpl(node);
            } else if (type == BOOLEAN_LITERAL) {
                return new PsiAdlBooleanLiteralImpl(node);
            } else if (type == BOUNDED_CONTEXT_MODEL) {
                return new PsiAdlBoundedContextModelImpl(node);
            } else if (type == ENTITY_MODEL) {
                return new PsiAdlEntityModelImpl(node);
            } else if (type == FIELD) {
                return new PsiAdlFieldImpl(node);
            } else if (type == FUNCTION) {
                return new PsiAdlFunctionImpl(node);
            } else if (type == INDEPENDENT_RELATIONSHIP) {
                return new PsiAdlIndependentRelationshipImpl(node);
            } else if (type == INNER_LIST_TYPE) {
                return new PsiAdlInnerListTypeImpl(node);
            } else if (type == INNER_MAP_TYPE) {
                return new PsiAdlInnerMapTypeImpl(node);
            } else if (type == INTEGER_LITERAL) {
                return new PsiAdlIntegerLiteralImpl(node);
            } else if (type == MEMBER_ID) {
                return new PsiAdlMemberIdImpl(node);
            } else if (type == MEMBER_RELATIONSHIP) {
                return new PsiAdlMemberRelationshipImpl(node);
            } else if (type == MODEL_EXTENTS) {
                return new PsiAdlModelExtentsImpl(node);
            } else if (type == MODEL_ID) {
                return new PsiAdlModelIdImpl(node);
            } else if (type == MODEL_IMPLEMENTS) {
                return new PsiAdlModelImplementsImpl(node);
            } else if (type == MODEL_TYPE) {
                return new PsiAdlModelTypeImpl(node);
            } else if (type == NUMBER_LITERAL) {
                return new PsiAdlNumberLiteralImpl(node);
            } else if (type == PARAMETER) {
                return new PsiAdlParameterImpl(node);
            } else if (type == PRIMITIVE_TYPE) {
                return new PsiAdlPrimitiveTypeImpl(node);
            } else if (type == RELATIONSHIP_CARDINALITY) {
                return new PsiAdlRelationshipCardinalityImpl(node);
            } else if (type == RELATIONSHIP_KEYWORD) {
                return new PsiAdlRelationshipKeywordImpl(node);
            } else if (type == RELATIONSHIP_SOURCE) {
                return new PsiAdlRelationshipSourceImpl(node);
            } else if (type == RELATIONSHIP_SOURCE_CARDINALITY) {
                return new PsiAdlRelationshipSourceCardinalityImpl(node);
            } else if (type == RELATIONSHIP_TARGET) {
                return new PsiAdlRelationshipTargetImpl(node);
            } else if (type == RELATIONSHIP_TARGET_CARDINALITY) {
                return new PsiAdlRelationshipTargetCardinalityImpl(node);
            } else if (type == STRING_LITERAL) {
                return new PsiAdlStringLiteralImpl(node);
            } else if (type == STRUCT_OBJECT_MODEL) {
                // Struct and value object nodes map to separate implementation classes, even
                // though their interfaces declare the same accessors.
                return new PsiAdlStructObjectModelImpl(node);
            } else if (type == VALUE_OBJECT_MODEL) {
                return new PsiAdlValueObjectModelImpl(node);
            }
            // Reached for any element type without a branch above, including EXPRESSION, LITERAL,
            // TYPE and every leaf token type. It throws instead of returning null, so a composite
            // type added to the constants above needs its own branch here, or creating PSI for
            // such nodes fails.
            throw new AssertionError("Unknown element type: " + type);
        }
    }
}
