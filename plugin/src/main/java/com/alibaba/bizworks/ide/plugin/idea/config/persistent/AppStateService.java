/*
 * Application-wide settings component that the IDE stores in BizWorksAppState.xml. The platform
 * passes the saved config to loadState and calls getState when it saves. Other code reaches the
 * single instance through getInstance.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.persistent;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import org.jetbrains.annotations.NotNull;

@Deprecated
@State(name = "AppStateService", storages = { @Storage(value = "BizWorksAppState.xml") })
@Service
public final class AppStateService implements PersistentStateComponent<AppPersistentConfig> {

    // Holds a fresh default config until loadState or setState replaces it, so getState has an
    // object before anything is stored.
    private AppPersistentConfig state = new AppPersistentConfig();

    public static AppStateService getInstance() {
        return ApplicationManager.getApplication().getService(AppStateService.class);
    }

    // Swaps in the whole object rather than copying fields, so the platform saves this one on its
    // next save.
    public void setState(AppPersistentConfig appPersistentConfig) {
        this.state = appPersistentConfig;
    }

    @Override
    public @NotNull AppPersistentConfig getState() {
        return state;
    }

    @Override
    public void loadState(@NotNull AppPersistentConfig state) {
        this.state = state;
    }
}
