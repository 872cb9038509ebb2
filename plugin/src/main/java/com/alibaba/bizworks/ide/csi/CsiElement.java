/*
 * Maps any analysis-layer element to its CsiElementType by testing the object's runtime type, so
 * callers need no type checks of their own.
 */
package com.alibaba.bizworks.ide.csi;

import com.alibaba.bizworks.ide.csi.consts.CsiClassKind;
import com.alibaba.bizworks.ide.csi.consts.CsiElementType;
import com.alibaba.bizworks.ide.csi.model.CsiClass;
import com.alibaba.bizworks.ide.csi.model.CsiField;
import com.alibaba.bizworks.ide.csi.model.CsiMethod;
import com.alibaba.bizworks.ide.csi.model.CsiPackage;
import com.alibaba.bizworks.ide.csi.model.CsiType;
import com.alibaba.bizworks.ide.csi.model.InputParameter;
import com.alibaba.bizworks.ide.csi.model.OutParameter;

/**
 * 标记接口，表示该对象是分析层的元素
 */
public interface CsiElement {

    /**
     * The checks run top to bottom and the first match wins, so an object fitting several types
     * gets the earliest one. A CsiClass is split further by its CsiClassKind, and any other
     * implementer falls through to the final else and throws.
     */
    public default CsiElementType getEleType() {
        if (this instanceof CsiClass) {
            CsiClassKind kind = ((CsiClass) this).getKind();
            switch (kind) {
                case CLASS:
                    return CsiElementType.CLASS;
                case INTERFACE:
                    return CsiElementType.INTERFACE;
                case ANNOTATION:
                    return CsiElementType.ANNOTATION;
                case ENUM:
                    return CsiElementType.ENUM;
                default:
                    // A null kind fails with NullPointerException at the switch before reaching
                    // here; this default is reached only by a CsiClassKind constant with no case
                    // above.
                    throw new IllegalStateException("Unexpected value: " + kind);
            }
        } else if (this instanceof CsiField) {
            return CsiElementType.FIELD;
        } else if (this instanceof CsiMethod) {
            return CsiElementType.METHOD;
        } else if (this instanceof CsiPackage) {
            return CsiElementType.PACKAGE;
        } else if (this instanceof InputParameter) {
            return CsiElementType.INPUT_PARAMETER;
        } else if (this instanceof OutParameter) {
            return CsiElementType.OUTPUT_PARAMETER;
        } else if (this instanceof CsiType) {
            return CsiElementType.TYPE;
        } else {
            // Reached by CsiElement implementers outside this list, such as CsiTypeParameter.
            throw new RuntimeException("不识别的类型");
        }
    }
}
