/*
 * Names a type either by primitive name or by QName; the backticks let object serve as a property
 * name.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

import javax.xml.namespace.QName

class SimpleTypeDTO {

    /**
     * Java基本类型名称
     */
    var primitive: String? = null

    /**
     * Java自定义类型QName
     */
    var `object`: QName? = null

}
