/*
 * Stand-in for IntelliJ's OpenSourceUtil: navigates to each given element that can be opened in
 * the editor.
 */
package com.intellij.util;

import com.intellij.pom.Navigatable;

public final class OpenSourceUtil {
    private OpenSourceUtil() {
    }

    public static void navigate(boolean requestFocus, Navigatable... navigatables) {
        if (navigatables == null) {
            return;
        }
        for (Navigatable navigatable : navigatables) {
            if (navigatable != null && navigatable.canNavigate()) {
                navigatable.navigate(requestFocus);
            }
        }
    }

    public static void navigate(Navigatable... navigatables) {
        navigate(true, navigatables);
    }
}
