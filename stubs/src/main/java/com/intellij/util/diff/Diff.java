/*
 * Stand-in for IntelliJ's Diff: the line changes between two versions of a text, as a linked list of
 * Change records (a longest-common-subsequence edit script), and a line number carried from the first
 * version to the second. The core's DocumentEventImpl uses it to translate lines across a document change.
 */
package com.intellij.util.diff;

public final class Diff {
    /** Pairs of lines compared at most; beyond it the texts count as too big for a diff. */
    private static final long MAX_CELLS = 20_000_000L;

    private Diff() {
    }

    public static String[] splitLines(CharSequence text) {
        return text.toString().split("\n", -1);
    }

    /** The changes turning objects1 into objects2, first one first; null when they are equal. */
    public static Change buildChanges(Object[] objects1, Object[] objects2) throws FilesTooBigForDiffException {
        int n = objects1.length;
        int m = objects2.length;
        if ((long) n * m > MAX_CELLS) {
            throw new FilesTooBigForDiffException();
        }
        int[][] common = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                common[i][j] = objects1[i].equals(objects2[j]) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        Change first = null;
        Change last = null;
        int i = 0;
        int j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && objects1[i].equals(objects2[j])) {
                i++;
                j++;
                continue;
            }
            int line0 = i;
            int line1 = j;
            while (i < n && (j == m || common[i + 1][j] >= common[i][j + 1]) && !(j < m && objects1[i].equals(objects2[j]))) {
                i++;
            }
            while (j < m && !(i < n && objects1[i].equals(objects2[j]))) {
                j++;
            }
            Change change = new Change(line0, line1, i - line0, j - line1, null);
            if (last == null) {
                first = change;
            } else {
                last.link = change;
            }
            last = change;
        }
        return first;
    }

    /** The line of the second version that [line] of the first became; -1 when it was deleted or changed. */
    public static int translateLine(Change change, int line) {
        int result = line;
        for (Change c = change; c != null && line >= c.line0; c = c.link) {
            if (line < c.line0 + c.deleted) {
                return -1;
            }
            result += c.inserted - c.deleted;
        }
        return result;
    }

    /** Lines deleted from the first version at line0 and lines inserted in the second at line1; link is the next change. */
    public static class Change {
        public final int line0;
        public final int line1;
        public final int deleted;
        public final int inserted;
        public Change link;

        public Change(int line0, int line1, int deleted, int inserted, Change old) {
            this.line0 = line0;
            this.line1 = line1;
            this.deleted = deleted;
            this.inserted = inserted;
            this.link = old;
        }
    }
}
