/*
 * Annotation usage identified by its annotation class's qualified name, parsed once into an Fqn.
 */
package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.common.lang.Fqn;
import com.alibaba.bizworks.ide.csi.CsiQualifiedNamedElement;
import com.alibaba.bizworks.ide.csi.support.AbstractNamedElement;

/**
 * 注解
 */
public class CsiAnnotation extends AbstractNamedElement
        implements CsiQualifiedNamedElement {

    /**
     * 注解对应的类限定名
     */
    private final Fqn fqn;

    /**
     * The string is parsed here, and the final field keeps this identity fixed afterwards.
     */
    public CsiAnnotation(String fqn) {
        this.fqn = Fqn.createByFqnStr(fqn);
    }

    @Override
    public String getQualifiedName() {
        // Returns null rather than failing when no Fqn was produced.
        if (fqn == null) {
            return null;
        }
        return fqn.toString();
    }

    public Fqn getFqn() {
        return fqn;
    }
}
