/*
 * Maps IntelliJ PSI classes to types and back, and answers type questions: primitive names,
 * Object's own method names, interface or enum checks, and a shallow inheritance test. Each lookup
 * direction reuses a map kept in RuntimeContext under a fixed key, so repeated lookups in the same
 * context share results. isInterface, isEnum and the public isInheritor all resolve the type to a
 * class through resolvePsiClass first, so they share its type cache.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.utils.computeSafeIfAbsent
import com.alibaba.bizworks.ide.common.utils.removeParameterType
import com.alibaba.bizworks.ide.plugin.utils.plugin.runInReadAction
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.intellij.psi.util.PsiTypesUtil
import com.intellij.psi.util.PsiUtil

object JvmClassUtils {
  private const val CLASS_CACHE_KEY = "__JVM_CLASS_CACHE_KEY"
  private const val TYPE_CACHE_KEY = "__JVM_TYPE_CACHE_KEY"


  /**
   * Names of methods declared by java.lang.Object; isBasicMethod matches by name alone, so any
   * overload with one of these names also counts.
   */
  private val JAVA_BASIC_METHODS = arrayOf(
    "registerNatives",
    "getClass",
    "hashCode",
    "equals",
    "clone",
    "toString",
    "notify",
    "notifyAll",
    "wait",
    "finalize"
  )

  /**
   * Keys are canonical texts such as "int" or "void"; because void is included,
   * isPrimitive("void") returns true.
   */
  private val PRIMITIVE_TYPES: Map<String, PsiPrimitiveType> = mapOf(
    PsiType.VOID.canonicalText to PsiType.VOID,
    PsiType.BYTE.canonicalText to PsiType.BYTE,
    PsiType.CHAR.canonicalText to PsiType.CHAR,
    PsiType.DOUBLE.canonicalText to PsiType.DOUBLE,
    PsiType.FLOAT.canonicalText to PsiType.FLOAT,
    PsiType.LONG.canonicalText to PsiType.LONG,
    PsiType.INT.canonicalText to PsiType.INT,
    PsiType.SHORT.canonicalText to PsiType.SHORT,
    PsiType.BOOLEAN.canonicalText to PsiType.BOOLEAN
  )


  /**
   * The first call stores a new map under the key; later calls in the same RuntimeContext get that
   * same instance back.
   */
  private fun getClassCacheInContext(): LinkedHashMap<PsiClass, PsiType> {
    return RuntimeContext.computeIfAbsent(CLASS_CACHE_KEY) { LinkedHashMap<PsiClass, PsiType>() } as LinkedHashMap<PsiClass, PsiType>
  }

  private fun getTypeCacheInContext(): LinkedHashMap<PsiType, PsiClass> {
    return RuntimeContext.computeIfAbsent(TYPE_CACHE_KEY) { LinkedHashMap<PsiType, PsiClass>() } as LinkedHashMap<PsiType, PsiClass>
  }

  fun resolvePsiType(psiClass: PsiClass): PsiType? {
    return getClassCacheInContext().computeSafeIfAbsent(psiClass) {
      PsiTypesUtil.getClassType(psiClass)
    }
  }

  fun resolvePsiClass(psiType: PsiType): PsiClass? {
    // Array types return null before the cache is touched, so they never enter the type cache.
    if (psiType is PsiArrayType) {
      return null
    }
    return getTypeCacheInContext().computeSafeIfAbsent(psiType) {
      PsiUtil.resolveClassInType(psiType)
    }
  }

  fun getPrimitiveType(typeName: String): PsiType? {
    return PRIMITIVE_TYPES[typeName]
  }

  fun isPrimitive(typeName: String): Boolean {
    return PRIMITIVE_TYPES.containsKey(typeName)
  }

  fun isBasicMethod(methodName: String): Boolean {
    return JAVA_BASIC_METHODS.contains(methodName)
  }

  fun isInterface(psiType: PsiType): Boolean {
    val cls = resolvePsiClass(psiType)
    return cls?.isInterface ?: false
  }

  fun isEnum(psiType: PsiType): Boolean {
    val cls = resolvePsiClass(psiType)
    return cls?.isEnum ?: false
  }

  fun isInheritor(psiType: PsiType, vararg baseClass: String): Boolean {
    // Matches on the canonical text with its parameter part removed by removeParameterType before
    // any class resolution is tried.
    if (baseClass.contains(psiType.canonicalText.removeParameterType())) {
      return true
    }

    val psiClass = resolvePsiClass(psiType)
    if (psiClass != null) {
      return isInheritor(psiClass, *baseClass)
    }
    return false
  }

  // Checks the class itself, its direct supers with their interfaces, and its own interfaces
  private fun isInheritor(psiClass: PsiClass, vararg baseClass: String): Boolean {
    // A null result from runInReadAction is treated as not an inheritor.
    return RuntimeContext.runInReadAction {
      if (baseClass.contains(psiClass.qualifiedName)) {
        return@runInReadAction true
      }

      // Only one level up is searched: if A extends B and B extends C, checking A against C
      // returns false.
      psiClass.supers.forEach {
        if (baseClass.contains(it.qualifiedName)) {
          return@runInReadAction true
        }

        it.interfaces.forEach { interfaceCls ->
          if (baseClass.contains(interfaceCls.qualifiedName)) {
            return@runInReadAction true
          }
        }
      }

      psiClass.interfaces.forEach {
        if (baseClass.contains(it.qualifiedName)) {
          return@runInReadAction true
        }
      }
      return@runInReadAction false
    } ?: false
  }
}
