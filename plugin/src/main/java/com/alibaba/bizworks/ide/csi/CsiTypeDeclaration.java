package com.alibaba.bizworks.ide.csi;

/**
 * 类、接口、类型参数以及入参返参中的类型等，都是类型声明
 */
public interface CsiTypeDeclaration extends CsiNamedElement {

}
