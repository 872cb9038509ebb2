/*
 * Converts `MdTypeInfo` metadata into JavaPoet `TypeName`s. `toPoetType` first uses the code spec
 * when one is present, turning its canonical text into a type through the recursive parser
 * `canonical2PoetType`. Without a spec it checks `presentableText` and throws
 * `MetaUnSupportException` for generic, array or wildcard forms it cannot rebuild. It then builds
 * the type from the meta type group, treating a trailing "Array" in object names as array
 * dimensions. Item types are converted by calling back into `toPoetType` through
 * `tryParameterized`, so nested generics recurse until a leaf type is reached.
 */
package com.alibaba.bizworks.sync.core.csi

import com.alibaba.bizworks.ads.meta.lang.MdTypeGroup
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.code.CodeInfoSpec
import com.alibaba.bizworks.ide.common.exception.MetaUnSupportException
import com.alibaba.bizworks.ide.common.utils.json
import com.squareup.javapoet.ArrayTypeName
import com.squareup.javapoet.ClassName
import com.squareup.javapoet.ParameterizedTypeName
import com.squareup.javapoet.TypeName
import com.squareup.javapoet.TypeVariableName
import com.squareup.javapoet.WildcardTypeName
import mu.KotlinLogging

/**
 * Both prefixes include the trailing space, so removing one leaves exactly the bound's canonical
 * text, e.g. "? super java.lang.Number" becomes "java.lang.Number".
 */
private const val SUPER_PREFIX = "? super "
private const val EXTENDS_PREFIX = "? extends "

object MdTypeGenUtils {

    @JvmStatic
    fun toPoetType(typeInfo: MdTypeInfo): TypeName {
        val metaType = typeInfo.type
        val codeInformation = typeInfo.codeInformation
        // The `return` inside `also` is non-local, so a present spec ends `toPoetType` here and
        // the group-based conversion below is skipped.
        codeInformation?.spec?.also {
            // 如果模型中存在代码信息，直接按代码信息转换
            return codeSpecToPoetType(it)
        }

        // 如果模型没有代码信息，但presentText中含有泛型、数组或通配符信息，则阻断，不处理
        val presentableText = typeInfo.presentableText
        checkPresentText(presentableText)
        // Rejects text that has '<' but none of "List<", "Set<" or "Map<", or that contains "[]"
        // or "?". For example, "Map<String, Foo[]>" passes `checkPresentText` but is rejected here
        // because of "[]".
        if (presentableText != null && ((presentableText.contains("<") && (!presentableText.contains("List<") && !presentableText.contains(
                "Set<"
            ) && !presentableText.contains("Map<")))
                    || presentableText.contains("[]") || presentableText.contains(
                "?"
            ))
        ) {
            throw MetaUnSupportException("模型中缺失代码信息，不处理！")
        }

        // Only the primitive, collection, map and object groups are handled; any other group
        // throws `IllegalStateException`.
        return when (metaType.group) {
            MdTypeGroup.PRIMITIVE -> ClassName.bestGuess(metaType.fqn)
            MdTypeGroup.COLLECTION, MdTypeGroup.MAP -> {
                // 构造要考虑泛型本身
                val className = ClassName.bestGuess(metaType.fqn)
                tryParameterized(className, typeInfo.itemTypes)
            }
            MdTypeGroup.OBJECT -> {
                val objectName = typeInfo.objectName?.name
                if (objectName != null) {
                    val refName = objectName.trim()
                    val validTypeName = tryGetComponentTypeIfArray(refName)
                    // The case test uses `refName`, not the stripped name. For "intArray", the
                    // suffix "Array" is removed, "int" goes to `CsiTypeUtil.tryGetPrimitiveType`,
                    // and `toArrayType` later adds one array level.
                    val typeName = if (refName.first().isLowerCase()) {
                        // 如果是基础类型，则这里需要处理
                        CsiTypeUtil.tryGetPrimitiveType(validTypeName)
                    } else {
                        ClassName.bestGuess(validTypeName)
                    }
                    // 构造要考虑泛型本身
                    var tmpResult = typeName
                    // Only a `ClassName` can take type arguments, so a non-`ClassName` result from
                    // the primitive lookup is used unparameterized.
                    if (tmpResult is ClassName) {
                        tmpResult = tryParameterized(tmpResult, typeInfo.itemTypes)
                    }
                    // The two names differ only when "Array" suffixes were stripped. For example,
                    // "FooArrayArray" becomes `Foo` wrapped in two array levels.
                    if (validTypeName != refName) {
                        tmpResult = toArrayType(refName, tmpResult)
                    }
                    tmpResult
                } else {
                    TypeName.VOID
                }
            }
            else -> throw IllegalStateException("Unexpected value: ${metaType.group}")
        }
    }

    private val log = KotlinLogging.logger { }
    /**
     * When several collection markers appear, the later checks overwrite `forSplitString`, so
     * "Map<" wins over "Set<", which wins over "List<". For example, "MyList<X>" splits into "My"
     * and "X>"; the prefix "My" names no collection, so it throws. "List<Foo<Bar>>" throws because
     * its second piece has a non-collection '<'. Only the first two pieces are inspected.
     */
    private fun checkPresentText(presentableText: String?) {
        if (presentableText == null) {
            return
        }
        if (presentableText.contains("<")) {
            var forSplitString = ""
            if (presentableText.contains("List<")) {
                forSplitString = "List<"
            }
            if (presentableText.contains("Set<")) {
                forSplitString = "Set<"
            }
            if (presentableText.contains("Map<")) {
                forSplitString = "Map<"
            }

            if (forSplitString == "") {
                throw MetaUnSupportException("模型中缺失代码信息，不处理！")
            }

            val split = presentableText.split(forSplitString)
            if (split.isNotEmpty()) {
                if (split[0].isNotEmpty() && !split[0].contains("List") &&
                    !split[0].contains("Set") &&
                    !split[0].contains("Map")) {
                    throw MetaUnSupportException("模型中缺失代码信息，不处理！")
                }
                if (split.size > 1 && split[1].isNotEmpty() &&
                    split[1].contains("<") &&
                    !split[1].contains("List<") &&
                    !split[1].contains("Set<") &&
                    !split[1].contains("Map<")) {
                    throw MetaUnSupportException("模型中缺失代码信息，不处理！")
                }
            }
        }
    }

    /**
     * A super or extends wildcard must carry a bound, because `!!` throws `NullPointerException`
     * when it is missing. An unbounded wildcard becomes "? extends Object", and a type variable
     * may have no bound.
     */
    private fun codeSpecToPoetType(spec: CodeInfoSpec): TypeName {
        if (spec.isTypeVar) {
            return spec.bound?.let {
                TypeVariableName.get(spec.name, canonical2PoetType(it))
            } ?: TypeVariableName.get(spec.name)
        } else if (spec.isWildcard) {
            return if (spec.isSuper) {
                WildcardTypeName.supertypeOf(canonical2PoetType(spec.bound!!))
            } else if (spec.isExtends) {
                WildcardTypeName.subtypeOf(canonical2PoetType(spec.bound!!))
            } else {
                WildcardTypeName.subtypeOf(TypeName.OBJECT)
            }
        }
        val canonicalText = spec.canonicalText
        val type = canonical2PoetType(canonicalText)
        // The KotlinLogging lambda runs only when trace is enabled, so the JSON serialization is
        // skipped otherwise.
        log.trace { "codeSpecToPoetType： ${json.writeValueAsString(type)}" }
        return type
    }

    /**
     * The order of checks matters. Array and varargs suffixes come first, so "java.util.List<T>[]"
     * becomes an array of a parameterized type. The generic branch skips wildcard prefixes, so "?
     * extends java.util.List<T>" is parsed as a wildcard whose bound is then parsed recursively.
     */
    private fun canonical2PoetType(canonicalText: String): TypeName {
        if (canonicalText.endsWith("[]")) {
            return ArrayTypeName.of(canonical2PoetType(canonicalText.removeSuffix("[]")))
        } else if (canonicalText.endsWith("...")) {
            return ArrayTypeName.of(canonical2PoetType(canonicalText.removeSuffix("...")))
        } else if (canonicalText.endsWith(">") && !canonicalText.startsWith(SUPER_PREFIX) && !canonicalText.startsWith(EXTENDS_PREFIX)) {
            // The first '<' marks the outermost type arguments. The substring below drops the
            // final '>', so "java.util.Map<K,java.util.List<V>>" gives the base "java.util.Map"
            // and the arguments "K,java.util.List<V>".
            val first = canonicalText.indexOfFirst { it == '<' }
            val type = canonicalText.substring(0, first)
            val typeName = canonical2PoetType(type)
            if (typeName is ClassName) {
                val params = canonicalText.substring(first + 1, canonicalText.length - 1)
                val paramsList = splitParamsToList(params)
                return ParameterizedTypeName.get(typeName, *paramsList.map { canonical2PoetType(it) }.toTypedArray())
            } else {
                throw MetaUnSupportException("暂不支持的元数据类型表达，只有常规的类才可以有泛型。基础类型、数组、等不可以有泛型参数！")
            }
        } else if (canonicalText.startsWith(SUPER_PREFIX)) {
            return WildcardTypeName.supertypeOf(canonical2PoetType(canonicalText.removePrefix(SUPER_PREFIX)))
        } else if (canonicalText.startsWith(EXTENDS_PREFIX)) {
            return WildcardTypeName.subtypeOf(canonical2PoetType(canonicalText.removePrefix(EXTENDS_PREFIX)))
        } else if (canonicalText == "?") {
            return WildcardTypeName.subtypeOf(TypeName.OBJECT)
        } else if (canonicalText.first().isLowerCase() && !canonicalText.contains(".")) {
            return CsiTypeUtil.tryGetPrimitiveType(canonicalText)
        } else {
            return ClassName.bestGuess(canonicalText)
        }
    }

    /**
     * 由于存在<>的嵌套情况，不能直接按','分割，只在最外层的','处分割泛型参数。
     */
    private fun splitParamsToList(params: String): List<String> {
        // `genericDeep` counts open '<' brackets, so commas inside nested arguments are kept. For
        // example, "A<B,C>,D" splits into "A<B,C>" and "D". An empty string never enters the loop
        // and yields an empty list.
        var startIndex = 0
        var genericDeep = 0
        val rs = ArrayList<String>()
        for ((index, c) in params.withIndex()) {
            if (c == '<') {
                genericDeep++
            } else if (c == '>') {
                genericDeep--
            } else if (c == ',' && genericDeep == 0) {
                rs.add(params.substring(startIndex, index))
                startIndex = index + 1
            }
            // last char
            if (index == params.length - 1) {
                rs.add(params.substring(startIndex))
            }
        }
        return rs
    }

    /**
     * Adds one `ArrayTypeName` level per trailing "Array", matching the number of suffixes that
     * `tryGetComponentTypeIfArray` removed from the same name.
     */
    private fun toArrayType(refName: String, typeName: TypeName): TypeName {
        var tmpResult = typeName
        // 要处理数组类型
        var refNameRef = refName
        val arraySuffix = tryGetArraySuffix(refName)
        if (arraySuffix != null) {
            while (refNameRef.endsWith(arraySuffix)) {
                refNameRef = refNameRef.removeSuffix(arraySuffix)
                tmpResult = ArrayTypeName.of(tmpResult)
            }
        }
        return tmpResult
    }

    private fun tryGetComponentTypeIfArray(refName: String): String {
        var validTypeName = refName
        // 要处理数组类型，如TListArray
        val arraySuffix = tryGetArraySuffix(refName)
        if (arraySuffix != null) {
            while (validTypeName.endsWith(arraySuffix)) {
                validTypeName = validTypeName.removeSuffix(arraySuffix)
            }
        }
        return validTypeName
    }

    /**
     * "Array" is the only suffix ever returned. Uppercase names without that ending get null,
     * which means no array handling.
     */
    private fun tryGetArraySuffix(refName: String): String? {
        return if (refName.endsWith("Array")) {
            "Array"
        } else if (refName.first().isLowerCase()) {
            // 小写开头视为基础类型，默认返回Array
            "Array"
        } else null
    }

    /**
     * Each item type goes back through `toPoetType`, so it is resolved spec-first as well. Null or
     * empty item types leave the class raw.
     */
    private fun tryParameterized(className: ClassName, itemTypes: List<MdTypeInfo>?): TypeName {
        return if (itemTypes.isNullOrEmpty()) {
            className
        } else {
            val paramTypes = itemTypes.map { toPoetType(it) }.toTypedArray()
            ParameterizedTypeName.get(className, *paramTypes)
        }
    }
}
