package com.alibaba.bizworks.ide.csi;

/**
 * 成员
 */
public interface CsiMember extends CsiQualifiedNamedElement, CsiAnnotationOwner, CsiModifiersOwner {
    /**
     * 返回用于判断成员是否相同的签名字符串
     */
    String getSignature();

}
