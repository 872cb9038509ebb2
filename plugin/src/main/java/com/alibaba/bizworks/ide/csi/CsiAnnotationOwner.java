package com.alibaba.bizworks.ide.csi;

import com.alibaba.bizworks.ide.csi.model.CsiAnnotation;

import java.util.List;

/**
 * 注解拥有者
 */
public interface CsiAnnotationOwner extends CsiElement {
    /**
     * Returns every annotation on this element.
     */
    List<CsiAnnotation> getAnnotations();

    CsiAnnotation findAnnotation(String qualifiedName);

    /**
     * 是否具有指定注解
     *
     * @param qualifiedName 注解限定名
     * @return 是否存在该注解
     */
    default boolean hasAnnotation(String qualifiedName) {
        // True exactly when findAnnotation returns non-null, so implementations must return null
        // for an absent annotation.
        return findAnnotation(qualifiedName) != null;
    }

    /**
     * 添加注解
     *
     * @param qualifiedName 注解限定名
     * @return 注解对象
     */
    CsiAnnotation addAnnotation(String qualifiedName);

    /**
     * 添加注解
     *
     * @param annotation 注解对象
     */
    void addAnnotation(CsiAnnotation annotation);
}
