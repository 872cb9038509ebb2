/*
 * Stand-in for IntelliJ's ModuleManager: the project's modules. One module per project directory
 * that holds a source root (".../<module>/src/main/java" gives the module "<module>"), named after
 * that directory; its scope is the files under it.
 */
package com.intellij.openapi.module;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.diagnostic.ActivityCategory;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.messages.MessageBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Modules here do not come from a project model as in IntelliJ. Each call rebuilds them from the
 * project's content source roots, one per module directory, named after that directory. Two calls
 * therefore give distinct Module objects. The manager itself lives in the project's user data, not
 * as a service.
 */
public class ModuleManager {
    private static final Key<ModuleManager> KEY = Key.create("bizworks.stand-in.ModuleManager");

    private final Project project;

    private ModuleManager(Project project) {
        this.project = project;
    }

    public static ModuleManager getInstance(Project project) {
        ModuleManager manager = project.getUserData(KEY);
        if (manager == null) {
            manager = new ModuleManager(project);
            project.putUserData(KEY, manager);
        }
        return manager;
    }

    /** The directory holding a source root: three levels up from "src/main/java", else its parent. */
    public static VirtualFile moduleDirOf(VirtualFile sourceRoot) {
        String path = sourceRoot.getPath();
        VirtualFile dir = sourceRoot;
        if (path.endsWith("/src/main/java") || path.endsWith("/src/test/java")
                || path.endsWith("/src/main/kotlin") || path.endsWith("/src/test/kotlin")) {
            for (int i = 0; i < 3 && dir.getParent() != null; i++) {
                dir = dir.getParent();
            }
            return dir;
        }
        return dir.getParent() != null ? dir.getParent() : dir;
    }

    /** Computed from the current source roots, in their order, one per module directory. */
    public Module[] getModules() {
        Map<String, Module> modules = new LinkedHashMap<>();
        for (VirtualFile root : ProjectRootManager.getInstance(project).getContentSourceRoots()) {
            VirtualFile dir = moduleDirOf(root);
            modules.computeIfAbsent(dir.getPath(), p -> new DirModule(project, dir));
        }
        return modules.values().toArray(Module.EMPTY_ARRAY);
    }

    /** Modules in dependency order; the modules here depend on none of each other, so in their own order. */
    public Module[] getSortedModules() {
        // IntelliJ orders modules so that dependencies come first. This keeps getModules' order,
        // which is the order of the source roots.
        return getModules();
    }

    public Module findModuleByName(String name) {
        for (Module module : getModules()) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    /** The directories of the modules. */
    public List<VirtualFile> getModuleDirs() {
        List<VirtualFile> dirs = new ArrayList<>();
        for (Module module : getModules()) {
            dirs.add(((DirModule) module).dir);
        }
        return dirs;
    }

    /** A module is its directory; the component side is the project's. */
    static final class DirModule extends UserDataHolderBase implements Module {
        private final Project project;
        private final VirtualFile dir;

        DirModule(Project project, VirtualFile dir) {
            this.project = project;
            this.dir = dir;
        }

        public VirtualFile getModuleDir() {
            return dir;
        }

        @Override public Project getProject() { return project; }
        @Override public String getName() { return dir.getName(); }

        @Override public GlobalSearchScope getModuleScope() { return new DirScope(project, dir); }
        /**
         * These scopes ignore dependencies, unlike IntelliJ, which limits each to the module's own
         * graph. The with-libraries scope joins the all scope, so it covers everything. The
         * dependency, dependent and runtime scopes are the whole project or the all scope.
         */
        @Override public GlobalSearchScope getModuleWithLibrariesScope() { return getModuleScope().union(GlobalSearchScope.allScope(project)); }
        @Override public GlobalSearchScope getModuleWithDependenciesScope() { return GlobalSearchScope.projectScope(project); }
        @Override public GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) { return GlobalSearchScope.allScope(project); }
        @Override public GlobalSearchScope getModuleWithDependentsScope() { return GlobalSearchScope.projectScope(project); }
        @Override public GlobalSearchScope getModuleTestsWithDependentsScope() { return GlobalSearchScope.projectScope(project); }
        @Override public GlobalSearchScope getModuleRuntimeScope(boolean includeTests) { return GlobalSearchScope.allScope(project); }

        /**
         * Components, services, the message bus and disposal state all come from the project, and
         * dispose() does nothing. In IntelliJ, each module has its own container.
         */
        @Override public <T> T getComponent(Class<T> interfaceClass) { return project.getComponent(interfaceClass); }
        @Override public boolean isInjectionForExtensionSupported() { return project.isInjectionForExtensionSupported(); }
        @Override public MessageBus getMessageBus() { return project.getMessageBus(); }
        @Override public boolean isDisposed() { return project.isDisposed(); }
        @Override public Condition<?> getDisposed() { return project.getDisposed(); }
        @Override public <T> T getService(Class<T> serviceClass) { return project.getService(serviceClass); }
        @Override public ExtensionsArea getExtensionArea() { return project.getExtensionArea(); }
        @Override public <T> T instantiateClass(Class<T> aClass, PluginId pluginId) { return project.instantiateClass(aClass, pluginId); }
        @Override public <T> T instantiateClassWithConstructorInjection(Class<T> aClass, Object key, PluginId pluginId) { return project.instantiateClassWithConstructorInjection(aClass, key, pluginId); }
        @Override public RuntimeException createError(Throwable error, PluginId pluginId) { return project.createError(error, pluginId); }
        @Override public RuntimeException createError(String message, PluginId pluginId) { return project.createError(message, pluginId); }
        @Override public RuntimeException createError(String message, Throwable error, PluginId pluginId, Map<String, String> attachments) { return project.createError(message, error, pluginId, attachments); }
        @Override public <T> Class<T> loadClass(String className, PluginDescriptor pluginDescriptor) throws ClassNotFoundException { return project.loadClass(className, pluginDescriptor); }
        @Override public <T> T instantiateClass(String className, PluginDescriptor pluginDescriptor) { return project.instantiateClass(className, pluginDescriptor); }
        @Override public ActivityCategory getActivityCategory(boolean isExtension) { return project.getActivityCategory(isExtension); }
        @Override public void dispose() { }

        @Override public String toString() { return "Module: '" + getName() + "'"; }
    }

    /** The files under one directory. */
    static final class DirScope extends GlobalSearchScope {
        private final VirtualFile dir;

        DirScope(Project project, VirtualFile dir) {
            super(project);
            this.dir = dir;
        }

        @Override public boolean contains(VirtualFile file) { return VfsUtilCore.isAncestor(dir, file, false); }
        @Override public boolean isSearchInModuleContent(Module aModule) { return true; }
        @Override public boolean isSearchInLibraries() { return false; }
    }
}
