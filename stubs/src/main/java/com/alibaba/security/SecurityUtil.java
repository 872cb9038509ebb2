/*
 * Stand-in for the maker's internal security library, which is not published. Only trimSql is
 * provided, because that is all the project calls (PageQuery.setOrderBy).
 */
package com.alibaba.security;

import java.util.regex.Pattern;

public final class SecurityUtil {

    /**
     * Anything that is not part of a column reference or a sort keyword: quotes, semicolons,
     * comment marks, parentheses, operators and the like.
     */
    private static final Pattern UNSAFE_CHARS = Pattern.compile("[^A-Za-z0-9_.\\s]");

    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private SecurityUtil() {
    }

    /**
     * Cleans a caller-supplied SQL fragment, such as an ORDER BY column, so it can be put into a
     * statement: every character that could end the fragment or start another clause is removed,
     * runs of whitespace become one space, and the ends are trimmed. "name; DROP TABLE t--" gives
     * "name DROP TABLE t", which can only fail as a bad column, never run as a statement.
     * Null stays null.
     */
    public static String trimSql(String sql) {
        if (sql == null) {
            return null;
        }
        String safe = UNSAFE_CHARS.matcher(sql).replaceAll("");
        return WHITESPACE.matcher(safe).replaceAll(" ").trim();
    }
}
