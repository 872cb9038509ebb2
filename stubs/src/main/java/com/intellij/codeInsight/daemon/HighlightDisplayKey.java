/*
 * Stand-in for IntelliJ's HighlightDisplayKey: the registry key of an inspection (short name ->
 * display name and suppression id); profiles register their tools' keys here.
 */
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys are held in one static map by short name, so they are shared by the whole process: register
 * keeps the first key for a name and returns null for any later one, and findById scans every key
 * for a matching id.
 */
public final class HighlightDisplayKey {
    private static final Map<String, HighlightDisplayKey> KEYS = new ConcurrentHashMap<>();

    private final String shortName;
    private final String displayName;
    private final String id;

    private HighlightDisplayKey(@NotNull String shortName, @NotNull String displayName, @NotNull String id) {
        this.shortName = shortName;
        this.displayName = displayName;
        this.id = id;
    }

    public static @Nullable HighlightDisplayKey find(@NotNull String shortName) {
        return KEYS.get(shortName);
    }

    public static @Nullable HighlightDisplayKey findById(@NotNull String id) {
        for (HighlightDisplayKey key : KEYS.values()) {
            if (key.id.equals(id)) return key;
        }
        return null;
    }

    public static @Nullable HighlightDisplayKey register(@NotNull String shortName, @NotNull String displayName, @NotNull String id) {
        HighlightDisplayKey key = new HighlightDisplayKey(shortName, displayName, id);
        return KEYS.putIfAbsent(shortName, key) == null ? key : null;
    }

    public static @Nullable HighlightDisplayKey register(@NotNull String shortName) {
        return register(shortName, shortName, shortName);
    }

    public static void unregister(@NotNull String shortName) {
        KEYS.remove(shortName);
    }

    public static @Nullable String getDisplayNameByKey(@Nullable HighlightDisplayKey key) {
        return key == null ? null : key.displayName;
    }

    public @NotNull String getShortName() {
        return shortName;
    }

    public @NotNull String getID() {
        return id;
    }

    @Override
    public String toString() {
        return shortName;
    }
}
