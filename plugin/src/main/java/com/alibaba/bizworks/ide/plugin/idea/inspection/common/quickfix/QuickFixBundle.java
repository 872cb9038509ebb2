/*
 * Resolves the plugin's quick-fix and inspection texts from the messages.BizWorksQuickFixBundle
 * resource bundle through one private DynamicBundle instance. message formats a key with its
 * parameters at once, while messagePointer returns a Supplier that looks the text up only when it
 * is called; the PropertyKey annotation lets the IDE check keys against that bundle.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Quick Fix Bundle
 *
 */
public class QuickFixBundle extends DynamicBundle {

    public static @NonNls
    final String BUNDLE = "messages.BizWorksQuickFixBundle";
    private static final QuickFixBundle INSTANCE = new QuickFixBundle();

    private QuickFixBundle() {
        super(BUNDLE);
    }

    @NotNull
    public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
        return INSTANCE.getMessage(key, params);
    }

    @NotNull
    public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                  Object @NotNull ... params) {
        return INSTANCE.getLazyMessage(key, params);
    }
}
