package com.alibaba.bizworks.ide.plugin.idea.dsl.lexer;

import static com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes.*;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

/**
 * Lexer of the ADL language, written by hand in the shape FlexAdapter drives: reset, then advance
 * once per token, reading the token end and the state after each call.
 * <p>
 * It has a single state (0): comments and strings are read whole, so relexing can restart at any
 * token. Unclosed block comments and multi-line strings run to the end of the text; an unclosed
 * string runs to the end of its line (AdlStringInspection reports both). Identifiers are letters,
 * digits, '_' and '$' not starting with a digit, or any text between backticks (an escaped name
 * such as `Struct`). Keywords are the spelled token types of PsiAdlTokenTypes.
 */
public class _AdlLexer implements FlexLexer {

    private static final Map<String, IElementType> KEYWORDS = new HashMap<>();

    static {
        for (IElementType type : new IElementType[]{
            AGGREGATE, BOOLEAN_TYPE, BOUNDEDCONTEXT, DATE_TYPE, DOMAIN, ENTITY, EXTENDS, FALSE,
            IMPLEMENTS, INTEGER_TYPE, LIST_TYPE, MAP_TYPE, NUMBER_TYPE, REL_AGGREGATION,
            REL_ASSOCIATION, REL_BY, REL_COMPOSITION, REL_MANY, REL_ON, REL_ONE, REL_TO, SERVICE,
            STRING_TYPE, STRUCT, TRUE, VALUEOBJECT,
        }) {
            KEYWORDS.put(type.toString(), type);
        }
    }

    /**
     * Operators, longest first, so "+=" wins over "+" and "..." over ".".
     */
    private static final IElementType[] OPERATORS = {
        TRIPLE_DOT,
        PLUS_PLUS, MINUS_MINUS, PLUS_ASSIGN, MINUS_ASSIGN, MUL_ASSIGN, QUOTIENT_ASSIGN,
        REMAINDER_ASSIGN, EQ, NOT_EQ, LESS_OR_EQUAL, GREATER_OR_EQUAL, COND_AND, COND_OR,
        ASSIGN, COLON, COMMA, DOT, GREATER, LESS, LBRACE, RBRACE, LBRACK, RBRACK, LPAREN, RPAREN,
        MINUS, PLUS, MUL, QUOTIENT, REMAINDER, NOT, SEMICOLON, STRUDEL,
    };

    private CharSequence buffer = "";
    private int end;
    private int tokenStart;
    private int tokenEnd;

    public _AdlLexer(java.io.Reader in) {
    }

    @Override
    public void reset(CharSequence buffer, int start, int end, int initialState) {
        this.buffer = buffer;
        this.end = end;
        this.tokenStart = start;
        this.tokenEnd = start;
    }

    @Override
    public int yystate() {
        return 0;
    }

    public int getTokenStart() {
        return tokenStart;
    }

    @Override
    public int getTokenEnd() {
        return tokenEnd;
    }

    /**
     * Reads the next token from the end of the previous one; null at the end of the text.
     */
    @Override
    public IElementType advance() {
        int i = tokenEnd;
        tokenStart = i;
        if (i >= end) {
            return null;
        }
        char c = buffer.charAt(i);
        IElementType type;
        if (Character.isWhitespace(c)) {
            while (i < end && Character.isWhitespace(buffer.charAt(i))) i++;
            type = TokenType.WHITE_SPACE;
        } else if (c == '/' && at(i + 1, '/')) {
            while (i < end && buffer.charAt(i) != '\n' && buffer.charAt(i) != '\r') i++;
            type = LINE_COMMENT;
        } else if (c == '/' && at(i + 1, '*')) {
            // "/**/" is an empty block comment, not the start of a doc comment.
            type = at(i + 2, '*') && !at(i + 3, '/') ? DOC_COMMENT : BLOCK_COMMENT;
            i = indexOf("*/", i + 2);
            i = i < 0 ? end : i + 2;
        } else if (c == '"' && at(i + 1, '"') && at(i + 2, '"')) {
            i = indexOf("\"\"\"", i + 3);
            i = i < 0 ? end : i + 3;
            type = MULTILINE_STRING;
        } else if (c == '"') {
            i++;
            while (i < end) {
                char s = buffer.charAt(i);
                if (s == '\n' || s == '\r') break;
                i++;
                if (s == '"') break;
                if (s == '\\' && i < end && buffer.charAt(i) != '\n' && buffer.charAt(i) != '\r') i++;
            }
            type = STRING;
        } else if (c == '`') {
            i++;
            while (i < end && buffer.charAt(i) != '`' && buffer.charAt(i) != '\n' && buffer.charAt(i) != '\r') i++;
            if (at(i, '`')) i++;
            type = IDENTIFIER;
        } else if (isIdStart(c)) {
            while (i < end && isIdPart(buffer.charAt(i))) i++;
            IElementType keyword = KEYWORDS.get(buffer.subSequence(tokenStart, i).toString());
            type = keyword != null ? keyword : IDENTIFIER;
        } else if (isDigit(c)) {
            i = digits(i);
            type = INT;
            if (at(i, '.') && i + 1 < end && isDigit(buffer.charAt(i + 1))) {
                i = digits(i + 1);
                type = NUMBER;
            }
            if ((at(i, 'e') || at(i, 'E'))) {
                int j = i + 1;
                if (at(j, '+') || at(j, '-')) j++;
                if (j < end && isDigit(buffer.charAt(j))) {
                    i = digits(j);
                    type = NUMBER;
                }
            }
        } else {
            type = null;
            for (IElementType op : OPERATORS) {
                String text = op.toString();
                if (startsWith(text, i)) {
                    type = op;
                    i += text.length();
                    break;
                }
            }
            if (type == null) {
                i++;
                type = TokenType.BAD_CHARACTER;
            }
        }
        tokenEnd = i;
        return type;
    }

    private boolean at(int index, char c) {
        return index < end && buffer.charAt(index) == c;
    }

    private boolean startsWith(String text, int index) {
        if (index + text.length() > end) return false;
        for (int k = 0; k < text.length(); k++) {
            if (buffer.charAt(index + k) != text.charAt(k)) return false;
        }
        return true;
    }

    private int indexOf(String text, int from) {
        for (int k = from; k + text.length() <= end; k++) {
            if (startsWith(text, k)) return k;
        }
        return -1;
    }

    private int digits(int i) {
        while (i < end && isDigit(buffer.charAt(i))) i++;
        return i;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isIdStart(char c) {
        return Character.isLetter(c) || c == '_' || c == '$';
    }

    private static boolean isIdPart(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }
}
