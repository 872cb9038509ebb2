/*
 * Holds a type declaration's package and kind on top of the name and annotations it inherits. The
 * qualified name is worked out on each call from packageName and getName, so setting either
 * changes it and there is no cached value to refresh.
 */
package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.common.utils.FqnUtils;
import com.alibaba.bizworks.ide.csi.CsiQualifiedNamedElement;
import com.alibaba.bizworks.ide.csi.CsiTypeDeclaration;
import com.alibaba.bizworks.ide.csi.CsiTypeParametersOwner;
import com.alibaba.bizworks.ide.csi.consts.CsiClassKind;
import com.alibaba.bizworks.ide.csi.support.AbstractAnnotationOwner;

/**
 * 类、接口、注解或枚举
 */
public class CsiClass extends AbstractAnnotationOwner
        implements CsiQualifiedNamedElement, CsiTypeDeclaration, CsiTypeParametersOwner {

    /**
     * 包名
     */
    private String packageName;

    /**
     * 类别；决定 getEleType 返回 CLASS、INTERFACE、ANNOTATION 还是 ENUM
     */
    private CsiClassKind kind;

    @Override
    public String getQualifiedName() {
        // Same rule as CsiType: package and simple name joined with '.'.
        return FqnUtils.toQualifiedName(packageName, getName());
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The package is stored as given; it takes effect on the next getQualifiedName call.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public CsiClassKind getKind() {
        return kind;
    }

    /**
     * Kind may stay null; nothing here gives it a default.
     */
    public void setKind(CsiClassKind kind) {
        this.kind = kind;
    }
}
