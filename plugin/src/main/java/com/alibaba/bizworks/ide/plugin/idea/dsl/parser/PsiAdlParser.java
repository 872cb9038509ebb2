/*
 * Builds the PSI tree of an ADL file from the token stream of a PsiBuilder. parseLight opens the
 * root marker and loops over declaration, which hands off to model or relationship; model goes
 * into contextBody or modelBody, and these reach member, parameter, type, annotations and literal.
 * Node-building rules open a marker, consume tokens, then close it with done or error, so nodes
 * nest in call order. The boolean results report whether a construct was recognised, so callers
 * can record an error and skip with skipUntil. The only state shared between methods is the
 * builder's current token; the token sets are static.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.parser;

import static com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes.*;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Recursive-descent parser of the ADL language on PsiBuilder. The grammar, with the node each rule
 * builds (annotations belong to the declaration that follows them):
 * <pre>
 * file          ::= (model | independent_relationship)*
 * model         ::= annotation* model_keyword MODEL_ID(IDENTIFIER) header* ('{' body '}')?
 *                   BoundedContext -> BOUNDED_CONTEXT_MODEL, Entity -> ENTITY_MODEL,
 *                   ValueObject -> VALUE_OBJECT_MODEL, Struct -> STRUCT_OBJECT_MODEL,
 *                   Service -> APPLICATION_SERVICE_MODEL
 * header        ::= MODEL_EXTENTS('extends' model_type) | MODEL_IMPLEMENTS('implements' model_type)
 * body          ::= bounded context: (model | independent_relationship)*
 *                   other models:    (field | function | member_relationship)*
 * field         ::= FIELD(annotation* MEMBER_ID ':' type) ';'?   (a name followed by neither ':' nor '(' is an error)
 * function      ::= FUNCTION(annotation* MEMBER_ID '(' (parameter (',' parameter)* ','?)? ')' (':' type)?) ';'?
 * parameter     ::= PARAMETER(annotation* MEMBER_ID ':' type)
 * relationship  ::= annotation* RELATIONSHIP_KEYWORD(association | aggregation | composition)
 *                   RELATIONSHIP_SOURCE(model_type)? RELATIONSHIP_SOURCE_CARDINALITY(cardinality)?
 *                   ('to' RELATIONSHIP_TARGET_CARDINALITY(cardinality)? RELATIONSHIP_TARGET(model_type))? ';'?
 * cardinality   ::= RELATIONSHIP_CARDINALITY(one | many)
 * type          ::= PRIMITIVE_TYPE(Boolean | String | Integer | Number | Date)
 *                 | INNER_LIST_TYPE(List ('&lt;' type '&gt;')?)
 *                 | INNER_MAP_TYPE(Map ('&lt;' type ',' type '&gt;')?)
 *                 | model_type
 * model_type    ::= MODEL_TYPE(MODEL_ID(IDENTIFIER))
 * annotation    ::= ANNOTATION('@' MEMBER_ID ('(' (attr (',' attr)* ','?)? ')')?)
 * attr          ::= ANNOTATION_ATTR((MEMBER_ID ('=' | ':'))? literal)
 * literal       ::= STRING_LITERAL(STRING | MULTILINE_STRING) | INTEGER_LITERAL('-'? INT)
 *                 | NUMBER_LITERAL('-'? NUMBER) | BOOLEAN_LITERAL(true | false)
 * </pre>
 * On an unexpected token an error is recorded and tokens are skipped up to the next one that can
 * start a declaration or close a block, so the rest of the file still parses.
 */
public class PsiAdlParser implements PsiParser, LightPsiParser {

    /**
     * BOUNDEDCONTEXT is listed here, but declaration accepts it only at top level.
     */
    private static final TokenSet MODEL_KEYWORDS =
        TokenSet.create(BOUNDEDCONTEXT, ENTITY, VALUEOBJECT, STRUCT, SERVICE);
    private static final TokenSet REL_KEYWORDS =
        TokenSet.create(REL_ASSOCIATION, REL_AGGREGATION, REL_COMPOSITION);
    private static final TokenSet CARDINALITIES = TokenSet.create(REL_ONE, REL_MANY);
    private static final TokenSet PRIMITIVES =
        TokenSet.create(BOOLEAN_TYPE, STRING_TYPE, INTEGER_TYPE, NUMBER_TYPE, DATE_TYPE);
    /**
     * Stop set for top-level recovery. '@' is included because annotations come before a
     * declaration.
     */
    private static final TokenSet DECLARATION_START =
        TokenSet.orSet(MODEL_KEYWORDS, REL_KEYWORDS, TokenSet.create(STRUDEL));
    /**
     * Stop set inside a model body. It includes IDENTIFIER, so skipping ends at the first name
     * after the bad token.
     */
    private static final TokenSet MEMBER_START =
        TokenSet.orSet(REL_KEYWORDS, TokenSet.create(STRUDEL, IDENTIFIER));

    @Override
    public ASTNode parse(IElementType root, PsiBuilder builder) {
        // parseLight only places the markers; getTreeBuilt then returns the finished tree, with a
        // root node of type root.
        parseLight(root, builder);
        return builder.getTreeBuilt();
    }

    @Override
    public void parseLight(IElementType root, PsiBuilder builder) {
        // The root marker stays open until eof, so every node built below becomes its descendant.
        PsiBuilder.Marker file = builder.mark();
        while (!builder.eof()) {
            // On failure, one token is always consumed before skipping, so the loop cannot spin on
            // the same token. For example, a stray '}' at top level becomes an error node.
            if (!declaration(builder, true)) {
                PsiBuilder.Marker error = builder.mark();
                builder.advanceLexer();
                skipUntil(builder, DECLARATION_START);
                error.error("Model or relationship declaration expected");
            }
        }
        file.done(root);
    }

    /**
     * A model or an independent relationship, with its leading annotations. Returns false, having
     * consumed nothing, when the current token starts neither.
     */
    private boolean declaration(PsiBuilder b, boolean topLevel) {
        IElementType type = b.getTokenType();
        // Returns before marking, so nothing is consumed and the caller does the recovery.
        if (type != STRUDEL && !MODEL_KEYWORDS.contains(type) && !REL_KEYWORDS.contains(type)) {
            return false;
        }
        // A nested bounded context is refused. contextBody then puts the keyword and the tokens up
        // to the next declaration start or '}' into an error node.
        if (!topLevel && type == BOUNDEDCONTEXT) {
            return false;
        }
        // The marker opens before the annotations, so they become children of the model or
        // relationship node.
        PsiBuilder.Marker m = b.mark();
        annotations(b);
        type = b.getTokenType();
        if (MODEL_KEYWORDS.contains(type) && (topLevel || type != BOUNDEDCONTEXT)) {
            model(b, m);
        } else if (REL_KEYWORDS.contains(type)) {
            relationship(b, m, INDEPENDENT_RELATIONSHIP);
        } else {
            // This is reached after at least one '@' was consumed. The error node covers those
            // annotations, and true is still returned.
            m.error("Model or relationship declaration expected after annotations");
        }
        // true always means at least one token was consumed. The loops in parseLight and
        // contextBody rely on this to make progress.
        return true;
    }

    private void model(PsiBuilder b, PsiBuilder.Marker m) {
        IElementType keyword = b.getTokenType();
        // model is only called on a MODEL_KEYWORDS token, so the last branch covers SERVICE.
        IElementType node = keyword == BOUNDEDCONTEXT ? BOUNDED_CONTEXT_MODEL
            : keyword == ENTITY ? ENTITY_MODEL
            : keyword == VALUEOBJECT ? VALUE_OBJECT_MODEL
            : keyword == STRUCT ? STRUCT_OBJECT_MODEL
            : APPLICATION_SERVICE_MODEL;
        b.advanceLexer();
        // A missing name is recorded, but parsing goes on, so "Entity { ... }" still gets its body
        // parsed.
        if (!id(b, MODEL_ID)) {
            b.error("Model name expected");
        }
        // Headers can come in any number and order. "Entity A extends B implements C" yields one
        // MODEL_EXTENTS and one MODEL_IMPLEMENTS node.
        while (b.getTokenType() == EXTENDS || b.getTokenType() == IMPLEMENTS) {
            PsiBuilder.Marker header = b.mark();
            IElementType headerType = b.getTokenType() == EXTENDS ? MODEL_EXTENTS : MODEL_IMPLEMENTS;
            b.advanceLexer();
            if (!modelType(b)) {
                b.error("Model type expected");
            }
            header.done(headerType);
        }
        // The body is optional; without '{' the model ends after its name and headers.
        if (b.getTokenType() == LBRACE) {
            b.advanceLexer();
            if (keyword == BOUNDEDCONTEXT) {
                contextBody(b);
            } else {
                modelBody(b);
            }
            // If '}' is missing (for example at eof), expect records the error without consuming
            // anything.
            expect(b, RBRACE, "'}' expected");
        }
        m.done(node);
    }

    private void contextBody(PsiBuilder b) {
        // The closing '}' is left for model to consume through expect.
        while (!b.eof() && b.getTokenType() != RBRACE) {
            if (!declaration(b, false)) {
                PsiBuilder.Marker error = b.mark();
                b.advanceLexer();
                // RBRACE is in the stop set, so skipping never runs past the context's own closing
                // brace.
                skipUntil(b, TokenSet.orSet(DECLARATION_START, TokenSet.create(RBRACE)));
                error.error("Model or relationship declaration expected");
            }
        }
    }

    private void modelBody(PsiBuilder b) {
        while (!b.eof() && b.getTokenType() != RBRACE) {
            // Stray semicolons between members are consumed silently.
            if (b.getTokenType() == SEMICOLON) {
                b.advanceLexer();
                continue;
            }
            // This is checked before marking, so an unrecognised token gets an error node of its
            // own instead of one shared with annotations.
            if (!MEMBER_START.contains(b.getTokenType())) {
                PsiBuilder.Marker error = b.mark();
                b.advanceLexer();
                skipUntil(b, TokenSet.orSet(MEMBER_START, TokenSet.create(RBRACE)));
                error.error("Field, function or relationship expected");
                continue;
            }
            PsiBuilder.Marker m = b.mark();
            annotations(b);
            IElementType type = b.getTokenType();
            if (REL_KEYWORDS.contains(type)) {
                relationship(b, m, MEMBER_RELATIONSHIP);
            } else if (type == IDENTIFIER && (b.lookAhead(1) == COLON || b.lookAhead(1) == LPAREN)) {
                member(b, m);
            } else if (type == IDENTIFIER) {
                // The name is consumed before skipping, so the loop always makes progress.
                b.advanceLexer();
                skipUntil(b, TokenSet.orSet(MEMBER_START, TokenSet.create(RBRACE)));
                m.error("':' or '(' expected after the member name");
            } else {
                // Only '@' can reach here, because MEMBER_START holds just relationship keywords,
                // '@' and IDENTIFIER. The error node therefore covers the consumed annotations.
                m.error("Field, function or relationship expected after annotations");
            }
        }
    }

    /**
     * A field or a function, told apart by what follows the name.
     */
    private void member(PsiBuilder b, PsiBuilder.Marker m) {
        id(b, MEMBER_ID);
        if (b.getTokenType() == LPAREN) {
            b.advanceLexer();
            // The loop ends at ')' or after a parameter with no comma after it. A trailing comma
            // is allowed: in "f(a: String,)" the comma is consumed and ')' ends the loop.
            while (!b.eof() && b.getTokenType() != RPAREN) {
                if (b.getTokenType() == IDENTIFIER || b.getTokenType() == STRUDEL) {
                    parameter(b);
                } else {
                    // The break leaves the bad token in place, so expect below also reports "')'
                    // expected".
                    b.error("Parameter expected");
                    break;
                }
                if (b.getTokenType() == COMMA) {
                    b.advanceLexer();
                } else {
                    break;
                }
            }
            expect(b, RPAREN, "')' expected");
            if (b.getTokenType() == COLON) {
                b.advanceLexer();
                if (!type(b)) {
                    b.error("Return type expected");
                }
            }
            m.done(FUNCTION);
        } else {
            // modelBody calls member only when the name is followed by ':' or '('. In this branch,
            // expect therefore consumes the ':' before the type is parsed.
            if (expect(b, COLON, "':' or '(' expected") && !type(b)) {
                b.error("Type expected");
            }
            m.done(FIELD);
        }
        // The optional ';' is consumed after the node is closed, so it lies outside the FIELD or
        // FUNCTION node. relationship does the same.
        if (b.getTokenType() == SEMICOLON) {
            b.advanceLexer();
        }
    }

    private void parameter(PsiBuilder b) {
        PsiBuilder.Marker m = b.mark();
        annotations(b);
        if (!id(b, MEMBER_ID)) {
            // Reached only when annotations were consumed with no name after them; the error node
            // covers those annotations.
            m.error("Parameter name expected");
            return;
        }
        if (expect(b, COLON, "':' expected") && !type(b)) {
            b.error("Type expected");
        }
        m.done(PARAMETER);
    }

    private void relationship(PsiBuilder b, PsiBuilder.Marker m, IElementType node) {
        PsiBuilder.Marker keyword = b.mark();
        b.advanceLexer();
        keyword.done(RELATIONSHIP_KEYWORD);
        // The source model is optional and can only start with an identifier.
        if (b.getTokenType() == IDENTIFIER) {
            PsiBuilder.Marker source = b.mark();
            modelType(b);
            source.done(RELATIONSHIP_SOURCE);
        }
        // The source cardinality comes after the source model. In "Association A one to many B",
        // "one" is the source cardinality and "many" the target cardinality.
        cardinality(b, RELATIONSHIP_SOURCE_CARDINALITY);
        if (b.getTokenType() == REL_TO) {
            b.advanceLexer();
            cardinality(b, RELATIONSHIP_TARGET_CARDINALITY);
            if (b.getTokenType() == IDENTIFIER) {
                PsiBuilder.Marker target = b.mark();
                modelType(b);
                target.done(RELATIONSHIP_TARGET);
            } else {
                // A 'to' with no target model records an error, but the relationship node is still
                // closed.
                b.error("Target model expected");
            }
        }
        m.done(node);
        if (b.getTokenType() == SEMICOLON) {
            b.advanceLexer();
        }
    }

    private void cardinality(PsiBuilder b, IElementType wrapper) {
        if (CARDINALITIES.contains(b.getTokenType())) {
            // Two markers: the inner RELATIONSHIP_CARDINALITY sits inside a wrapper that names the
            // side, so both sides share one inner node type.
            PsiBuilder.Marker outer = b.mark();
            PsiBuilder.Marker inner = b.mark();
            b.advanceLexer();
            inner.done(RELATIONSHIP_CARDINALITY);
            outer.done(wrapper);
        }
    }

    /**
     * Returns false only when nothing was consumed; anything else goes on to modelType.
     */
    private boolean type(PsiBuilder b) {
        IElementType type = b.getTokenType();
        if (PRIMITIVES.contains(type)) {
            PsiBuilder.Marker m = b.mark();
            b.advanceLexer();
            m.done(PRIMITIVE_TYPE);
            return true;
        }
        if (type == LIST_TYPE || type == MAP_TYPE) {
            PsiBuilder.Marker m = b.mark();
            b.advanceLexer();
            // Type arguments are optional, so a bare "List" or "Map" is a complete type.
            if (b.getTokenType() == LESS) {
                b.advanceLexer();
                // The recursion allows nesting such as List<Map<String, A>>. The lexer has no '>>'
                // token, so the closing brackets arrive as separate GREATER tokens.
                if (!type(b)) {
                    b.error("Type expected");
                }
                // Short-circuiting means a missing ',' records one error and the second type is
                // not attempted.
                if (type == MAP_TYPE && expect(b, COMMA, "',' expected") && !type(b)) {
                    b.error("Type expected");
                }
                expect(b, GREATER, "'>' expected");
            }
            // The node type is chosen from the saved keyword, since the current token has moved
            // past it.
            m.done(type == LIST_TYPE ? INNER_LIST_TYPE : INNER_MAP_TYPE);
            return true;
        }
        return modelType(b);
    }

    private boolean modelType(PsiBuilder b) {
        if (b.getTokenType() != IDENTIFIER) {
            return false;
        }
        // MODEL_TYPE wraps a MODEL_ID, so one identifier yields two nested nodes.
        PsiBuilder.Marker m = b.mark();
        id(b, MODEL_ID);
        m.done(MODEL_TYPE);
        return true;
    }

    private void annotations(PsiBuilder b) {
        while (b.getTokenType() == STRUDEL) {
            PsiBuilder.Marker m = b.mark();
            b.advanceLexer();
            if (!id(b, MEMBER_ID)) {
                b.error("Annotation name expected");
            }
            if (b.getTokenType() == LPAREN) {
                b.advanceLexer();
                while (!b.eof() && b.getTokenType() != RPAREN) {
                    if (!annotationAttr(b)) {
                        b.error("Annotation attribute expected");
                        break;
                    }
                    if (b.getTokenType() == COMMA) {
                        b.advanceLexer();
                    } else {
                        break;
                    }
                }
                expect(b, RPAREN, "')' expected");
            }
            m.done(ANNOTATION);
        }
    }

    private boolean annotationAttr(PsiBuilder b) {
        PsiBuilder.Marker m = b.mark();
        // The attribute name is optional. An identifier not followed by '=' or ':' is rolled back,
        // which removes its MEMBER_ID node and restores the position, so "@A(x)" ends with
        // "Annotation attribute expected".
        if (b.getTokenType() == IDENTIFIER) {
            id(b, MEMBER_ID);
            if (b.getTokenType() != ASSIGN && b.getTokenType() != COLON) {
                m.rollbackTo();
                return false;
            }
            b.advanceLexer();
        }
        if (!literal(b)) {
            b.error("Value expected");
        }
        m.done(ANNOTATION_ATTR);
        return true;
    }

    private boolean literal(PsiBuilder b) {
        IElementType type = b.getTokenType();
        // The next token is read before marking, so a '-' counts only when a number follows it.
        IElementType next = b.lookAhead(1);
        PsiBuilder.Marker m = b.mark();
        if (type == STRING || type == MULTILINE_STRING) {
            b.advanceLexer();
            m.done(STRING_LITERAL);
        } else if (type == TRUE || type == FALSE) {
            b.advanceLexer();
            m.done(BOOLEAN_LITERAL);
        } else if (type == INT || type == MINUS && next == INT) {
            if (type == MINUS) b.advanceLexer();
            b.advanceLexer();
            m.done(INTEGER_LITERAL);
        } else if (type == NUMBER || type == MINUS && next == NUMBER) {
            if (type == MINUS) b.advanceLexer();
            b.advanceLexer();
            m.done(NUMBER_LITERAL);
        } else {
            // drop removes the marker without leaving a node; nothing has been consumed.
            m.drop();
            return false;
        }
        return true;
    }

    /**
     * Wraps the current IDENTIFIER in an id node of the given type.
     */
    private boolean id(PsiBuilder b, IElementType idType) {
        if (b.getTokenType() != IDENTIFIER) {
            return false;
        }
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        m.done(idType);
        return true;
    }

    /**
     * On a match the token is consumed. Otherwise an error is recorded at the current position and
     * nothing is consumed, leaving recovery to the caller.
     */
    private boolean expect(PsiBuilder b, IElementType token, String message) {
        if (b.getTokenType() == token) {
            b.advanceLexer();
            return true;
        }
        b.error(message);
        return false;
    }

    /**
     * Stops at eof or at the first stop token, which is left unconsumed for the caller's loop.
     */
    private void skipUntil(PsiBuilder b, TokenSet stop) {
        while (!b.eof() && !stop.contains(b.getTokenType())) {
            b.advanceLexer();
        }
    }
}
