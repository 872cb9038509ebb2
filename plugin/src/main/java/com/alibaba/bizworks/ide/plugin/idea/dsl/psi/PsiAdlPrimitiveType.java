/*
 * Marker subtype of PsiAdlType for primitive types; declares no members.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

public interface PsiAdlPrimitiveType extends PsiAdlType {

}
