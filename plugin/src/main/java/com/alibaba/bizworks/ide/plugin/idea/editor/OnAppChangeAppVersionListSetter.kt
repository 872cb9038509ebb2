/*
 * Wraps setAppVersionList of a BizWorksEditorForm as a one-argument function bound to that form,
 * with arity 1, owner class, name and JVM descriptor recorded by the base class.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnAppChangeAppVersionListSetter(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        BizWorksEditorForm::class.java,
        "setAppVersionList",
        "setAppVersionList(Ljava/util/List;)V",
        0,
    ),
    (List<BwAppVersion>) -> Any? {
    /**
     * Casting the receiver fails with an exception if it is not a BizWorksEditorForm.
     */
    override fun invoke(appVersions: List<BwAppVersion>) {
        (receiver as BizWorksEditorForm).setAppVersionList(appVersions)
    }
}
