/*
 * Stand-in for IntelliJ's FindSymbolParameters: what a go-to-symbol lookup searches for and where.
 */
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * Keeps the values exactly as given; wrap uses the pattern as both pattern and name with a null id
 * filter, and getProject reads the scope's project.
 */
public class FindSymbolParameters {
    private final String completePattern;
    private final String localPatternName;
    private final GlobalSearchScope searchScope;
    private final IdFilter idFilter;

    public FindSymbolParameters(String pattern, String name, GlobalSearchScope scope, IdFilter idFilter) {
        this.completePattern = pattern;
        this.localPatternName = name;
        this.searchScope = scope;
        this.idFilter = idFilter;
    }

    public static FindSymbolParameters wrap(String pattern, Project project, boolean searchInLibraries) {
        GlobalSearchScope scope = searchInLibraries ? GlobalSearchScope.allScope(project) : GlobalSearchScope.projectScope(project);
        return new FindSymbolParameters(pattern, pattern, scope, null);
    }

    public String getCompletePattern() {
        return completePattern;
    }

    public String getLocalPatternName() {
        return localPatternName;
    }

    public GlobalSearchScope getSearchScope() {
        return searchScope;
    }

    public IdFilter getIdFilter() {
        return idFilter;
    }

    public Project getProject() {
        return searchScope.getProject();
    }
}
