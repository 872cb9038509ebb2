/*
 * Feeds ADL models into the IDE's search-by-name popups: names are reported first, then a chosen
 * name is resolved back to models. Both steps rescan every model in the project through
 * PsiAdlParserUtil.getAllModels.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.intellij.navigation.ChooseByNameContributorEx
import com.intellij.navigation.NavigationItem
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Processor
import com.intellij.util.indexing.FindSymbolParameters
import com.intellij.util.indexing.IdFilter

class AdlChooseByNameContributor : ChooseByNameContributorEx {
    override fun processNames(processor: Processor<in String>, scope: GlobalSearchScope, filter: IdFilter?) {
        // A scope without a project reports no names.
        val project = scope.project ?: return
        val models = PsiAdlParserUtil.getAllModels(project)
        models.forEach { processor.process(it.name) }
    }

    override fun processElementsWithName(
        name: String,
        processor: Processor<in NavigationItem>,
        parameters: FindSymbolParameters
    ) {
        val project = parameters.project
        PsiAdlParserUtil.getAllModels(project).forEach { model ->
            if (model.name == name) {
                processor.process(model)
            }
        }
    }
}
