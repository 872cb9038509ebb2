/*
 * Builds add-method quick fixes for inspections. Each call wraps a new BizWorksAddMethodFix, which
 * gets the metadata method, the source method and the target class, in a DelegatingFix. That lets
 * it be returned wherever an InspectionGadgetsFix is expected.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

/***
 * create BizWorks quickfix
 */
public class BizWorksQuickFixFactory {
    public static InspectionGadgetsFix createAddMethodFix(MdElement mdMethod,
                                                          @NotNull PsiMethod method,
                                                          @NotNull PsiClass toClass, String text) {
        return new DelegatingFix(new BizWorksAddMethodFix(mdMethod, method, toClass));
    }

    /**
     * Convenience overload that supplies no text and delegates to the four-argument form.
     */
    public static InspectionGadgetsFix createAddMethodFix(MdElement mdMethod,
                                                          @NotNull PsiMethod method,
                                                          @NotNull PsiClass toClass) {
        return createAddMethodFix(mdMethod, method, toClass, null);
    }
}
