/*
 * Stand-in for IntelliJ's AllClassesSearch: every class (inner ones too) of the project's source
 * files in the scope, read through the core PSI.
 */
package com.intellij.psi.search.searches;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.ProjectFiles;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;

import java.util.Collection;

public final class AllClassesSearch {
    private AllClassesSearch() {
    }

    public static ClassQuery search(SearchScope scope, Project project) {
        return new ClassQuery(ProjectFiles.classes(project, scope));
    }

    /** The found classes; processing order is the files' order, parallel or not. */
    public static final class ClassQuery extends CollectionQuery<PsiClass> {
        ClassQuery(Collection<PsiClass> classes) {
            super(classes);
        }

        public Query<PsiClass> allowParallelProcessing() {
            return this;
        }

        /** The classes that pass {@code filter} (the core's Query.filtering needs the IDE's Queries service). */
        @Override
        public Query<PsiClass> filtering(java.util.function.Predicate<? super PsiClass> filter) {
            return new CollectionQuery<>(findAll().stream().filter(filter).collect(java.util.stream.Collectors.toList()));
        }
    }
}
