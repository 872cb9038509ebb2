/*
 * Models an API value's type: data type, format, array element types, schema reference, and
 * constraints such as length, bounds, pattern and example. copyTo and fill move the type-shape
 * fields between instances.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ide.common.utils.nil

data class ApiTypeInfo(
    var type: ApiDataType? = null,
    var format: String? = null,
    var reference: MdReference? = null,
    var itemTypes: List<ApiTypeInfo>? = null,
    var canonicalText: String? = null,
    var enumApiModel: ApiModel? = null,
    var example: String? = null,
    var defaultValue: String? = null,
    var maxLength: Int? = null,
    var minLength: Int? = null,
    var enumValue: String? = null,
    var pattern: String? = null,
    var maximum: String? = null,
    var minimum: String? = null,
    var isFakeReplaced: Boolean = false,
) {
  /**
   * Needs both a STRING type and an enum model; an enum model on any other type does not count.
   */
  val isEnum: Boolean get() = type == ApiDataType.STRING && enumApiModel != null
  val isArray: Boolean get() = type == ApiDataType.ARRAY
  fun hasItemType(): Boolean = !itemTypes.isNullOrEmpty()

  /**
   * Overwrites five type-shape fields, nulls included, and leaves constraints and examples alone;
   * both objects then share one itemTypes list.
   */
  fun copyTo(other: ApiTypeInfo) {
    other.type = type
    other.format = format
    other.reference = reference
    other.itemTypes = itemTypes
    other.canonicalText = canonicalText
  }

  // Copies this object's values only into the fields of other that are still unset
  fun fill(other: ApiTypeInfo) {
    if (other.type == null) other.type = type
    // Blank or empty counts as unset here, so a format of "" gets replaced.
    if (other.format.isNullOrBlank()) other.format = format
    other.reference.nil { other.reference = reference }
    if (other.itemTypes.isNullOrEmpty()) other.itemTypes = itemTypes
    if (other.canonicalText.isNullOrBlank()) other.canonicalText = canonicalText
  }
}
