/*
 * Describes a type reference by package and class name, optionally linked to the CsiClass it
 * points to. from and setClass copy name and package from a class, link it, and mark the type
 * resolvable with kind CLASS. setClassName and setPackageName set names alone, leaving cls, kind
 * and resolvable unchanged. The qualified name is rebuilt from the two name fields on every call.
 */
package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.common.utils.FqnUtils;
import com.alibaba.bizworks.ide.csi.CsiQualifiedNamedElement;
import com.alibaba.bizworks.ide.csi.consts.CsiTypeKind;
import com.alibaba.bizworks.ide.csi.support.AbstractAnnotationOwner;

/**
 * 类型
 */
public class CsiType extends AbstractAnnotationOwner
        implements CsiQualifiedNamedElement {

    /**
     * 类名
     */
    private String className;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 指向的类对象
     */
    private CsiClass cls;

    private CsiTypeKind kind;

    /**
     * 是否可寻址
     */
    private boolean resolvable;

    /**
     * Keeps the inherited name in step with className, so getName and getClassName agree.
     */
    public void setClassName(String className) {
        this.className = className;
        super.setName(className);
    }

    public static CsiType from(CsiClass cls) {
        CsiType type = new CsiType();
        type.setClass(cls);
        return type;
    }

    /**
     * Overwrites every identity field from cls; a null cls throws NullPointerException at getName.
     */
    public void setClass(CsiClass cls) {
        this.className = cls.getName();
        super.setName(this.className);
        this.packageName = cls.getPackageName();
        this.cls = cls;
        this.resolvable = true;
        this.kind = CsiTypeKind.CLASS;
    }

    /**
     * 寻址到对应的类对象
     */
    public CsiClass resolve() {
        if (!resolvable) {

        }
        return cls;
    }

    /**
     * kind stays null until setClass runs, so a type built only through setClassName reports
     * false.
     */
    public boolean isPrimitive() {
        return CsiTypeKind.PRIMITIVE.equals(kind);
    }

    @Override
    public String getQualifiedName() {
        // Derived on each call, so setPackageName changes the result at once.
        return FqnUtils.toQualifiedName(packageName, className);
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
