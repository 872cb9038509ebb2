/*
 * Turns setAppList of a form into a callable taking a list of BwApp, bound to the receiver given
 * at construction.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.app.BwApp
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnProjectChangeAppListSetter(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        BizWorksEditorForm::class.java,
        "setAppList",
        "setAppList(Ljava/util/List;)V",
        0,
    ),
    (List<BwApp>) -> Any? {
    /**
     * Each call casts the receiver back to BizWorksEditorForm and passes the apps through
     * unchanged.
     */
    override fun invoke(apps: List<BwApp>) {
        (receiver as BizWorksEditorForm).setAppList(apps)
    }
}
