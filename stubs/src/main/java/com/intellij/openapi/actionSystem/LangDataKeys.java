/*
 * Stand-in for IntelliJ's LangDataKeys: language-level data keys, here the IDE view (the selected
 * directories of the project view).
 */
package com.intellij.openapi.actionSystem;

import com.intellij.ide.IdeView;

public class LangDataKeys extends PlatformDataKeys {
    public static final DataKey<IdeView> IDE_VIEW = DataKey.create("IDEView");
}
