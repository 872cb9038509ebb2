/*
 * Stand-in for IntelliJ's AnnotatedElementsSearch: the project classes in the scope that carry the
 * given annotation, read through the core PSI.
 */
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.search.ProjectFiles;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;

import java.util.ArrayList;
import java.util.List;

public final class AnnotatedElementsSearch {
    private AnnotatedElementsSearch() {
    }

    public static Query<PsiClass> searchPsiClasses(PsiClass annotationClass, SearchScope scope) {
        String annotationFqn = annotationClass.getQualifiedName();
        List<PsiClass> found = new ArrayList<>();
        if (annotationFqn != null) {
            for (PsiClass psiClass : ProjectFiles.classes(annotationClass.getProject(), scope)) {
                if (psiClass.hasAnnotation(annotationFqn)) {
                    found.add(psiClass);
                }
            }
        }
        return new CollectionQuery<>(found);
    }
}
