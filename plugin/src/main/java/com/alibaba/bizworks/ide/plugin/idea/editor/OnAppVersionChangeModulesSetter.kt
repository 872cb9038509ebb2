/*
 * Exposes setModulesFromRemote of a bound BizWorksEditorForm as a function taking a list of
 * ModuleConfig; the descriptor "(Ljava/util/List;)V" records a List parameter and no return value.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnAppVersionChangeModulesSetter(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        BizWorksEditorForm::class.java,
        "setModulesFromRemote",
        "setModulesFromRemote(Ljava/util/List;)V",
        0,
    ),
    (List<ModuleConfig>) -> Any? {
    /**
     * Forwards the list straight to the form; invoke returns Unit, which satisfies the Any? result
     * type.
     */
    override fun invoke(modules: List<ModuleConfig>) {
        (receiver as BizWorksEditorForm).setModulesFromRemote(modules)
    }
}
