/* Stand-in for IntelliJ's ChooseByNameContributorEx: gives Go-to-Symbol the names it knows and the items of a name. */
package com.intellij.navigation;

import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;
import com.intellij.util.indexing.IdFilter;

public interface ChooseByNameContributorEx {
    void processNames(Processor<? super String> processor, GlobalSearchScope scope, IdFilter filter);

    void processElementsWithName(String name, Processor<? super NavigationItem> processor, FindSymbolParameters parameters);
}
