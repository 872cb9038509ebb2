/*
 * Namespaced type of kind ENUM, kept only as a deprecated class.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

@Deprecated("暂时认为 Enum Type 是 ModelType 的一种")
class AdlEnumType : AdlNamespacedType(AdlTypeKind.ENUM)
