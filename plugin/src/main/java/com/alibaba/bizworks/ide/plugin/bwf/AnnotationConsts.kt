/*
 * Holds fully qualified names of Jackson and Gson annotations as strings, so annotations can be
 * looked up by name.
 */
package com.alibaba.bizworks.ide.plugin.bwf

object AnnotationConsts {
	const val JACKSON_JSON_IGNORE = "com.fasterxml.jackson.annotation.JsonIgnore"

	const val GSON_EXPOSE = "com.google.gson.annotations.Expose"

	const val JSON_PROPERTY = "com.fasterxml.jackson.annotation.JsonProperty"

	const val SERIALIZED_NAME = "com.google.gson.annotations.SerializedName"

}
