/*
 * Base for class members whose qualified name joins the owner's name and the member signature.
 */
package com.alibaba.bizworks.ide.csi.support;

import com.alibaba.bizworks.ide.csi.CsiMember;
import com.alibaba.bizworks.ide.csi.model.CsiClass;

/**
 * 成员抽象实现
 */
public abstract class AbstractMember extends AbstractAnnotationOwner implements CsiMember {

    /**
     * 成员所属的类
     */
    private CsiClass owner;

    /**
     * For owner "a.B" and signature "sig" this yields "a.B#sig"; null while either part is
     * missing.
     */
    @Override
    public String getQualifiedName() {
        if (owner == null || getSignature() == null) {
            return null;
        }
        return owner.getQualifiedName() + "#" + getSignature();
    }

  public CsiClass getOwner() {
        return owner;
    }

    public void setOwner(CsiClass owner) {
        this.owner = owner;
    }
}
