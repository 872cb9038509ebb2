/*
 * Null-tolerant helpers for collections, arrays, maps and sequences. They cover emptiness checks,
 * ordered equality, string cartesian products, picking an extreme element, and getting a mutable
 * or linked instance by reuse or copy. The two public deepMerge overloads fold right-to-left
 * through a private two-map merge, so earlier maps take precedence. deepGet with a dotted string
 * splits it and delegates to the list form. No state is shared between functions.
 */
@file:JvmName("CollectionExtKt")

package com.alibaba.bizworks.ide.common.utils

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
  return this != null && this.isNotEmpty()
}

fun <T> Array<T>?.isNotNullOrEmpty(): Boolean {
  return this != null && this.isNotEmpty()
}

fun <K, V> Map<K, V>?.isNotNullOrEmpty(): Boolean {
  return this != null && this.isNotEmpty()
}

fun <T> isEqual(first: List<T>, second: List<T>): Boolean {
  if (first.size != second.size) return false

  // The fold does not stop early; once a pair differs, acc stays false. For example, [1,2] against
  // [1,3] goes true, then false.
  return first.foldIndexed(true) { index, acc, value -> acc && second[index] == value }
}

fun Collection<*>.orderedEquals(other: Any?): Boolean {
  return other is Collection<*> && orderedEquals(this, other)
}

fun orderedEquals(c: Collection<*>, other: Collection<*>): Boolean {
  if (c === other) {
    return true
  }
  if (c.size != other.size) {
    return false
  }
  // Sizes match, so o2.next() cannot run out unless a collection is modified during the loop.
  val o2 = other.iterator()
  for (e1 in c) {
    val e2 = o2.next()
    if (e1 != e2) {
      return false
    }
  }
  return true
}

/**
 * 将两个字符串列表进行笛卡尔积操作
 *
 * 示例输入:
 * ```
 * [["J", "F", "J"], ["a", "J", "a"]]
 * ```
 *
 * 笛卡尔积结果:
 * ```
 * ["Ja", "JJ", "Ja",
 *  "Fa", "FJ", "Fa",
 *  "Ja", "JJ", "Ja"]
 * ```
 */
fun cartesianJoin(strLists: List<List<String>>, separator: String = ""): List<String> {
  // reduce throws on an empty outer list; [["a","b"],["1"]] yields ["a1","b1"].
  return strLists.reduce { acc, strings -> cartesianJoinTwo(acc, strings, separator) }
}

/**
 * 将两个可迭代的字符串集合进行笛卡尔积操作
 *
 * 示例输入:
 * ```
 * Iterable1: ["J", "F", "J"]
 * Iterable2: ["a", "J", "a"]
 * ```
 *
 * 笛卡尔积结果:
 * ```
 * ["Ja", "JJ", "Ja",
 *  "Fa", "FJ", "Fa",
 *  "Ja", "JJ", "Ja"]
 * ```
 */
fun cartesianJoinTwo(first: Iterable<String>, second: Iterable<String>, separator: String = ""): List<String> {
  // Output is first-major, and an empty side produces an empty list.
  return first.flatMap { firstItem ->
    second.map { secondItem -> "$firstItem$separator$secondItem" }
  }
}

fun Iterable<String>.cartesianJoin(second: Iterable<String>, separator: String = ""): List<String> {
  return cartesianJoinTwo(this, second, separator)
}

fun Sequence<String>?.longest(): String? {
  // sortedByDescending is stable, so among equal lengths the earliest string is returned.
  return this?.filterNotNull()?.sortedByDescending { it.length }?.firstOrNull()
}

fun Sequence<String>?.shortest(): String? {
  return this?.filterNotNull()?.sortedBy { it.length }?.firstOrNull()
}

/**
 * top and bot keep the same stable tie rule: the earliest element with the max or min selector
 * value wins.
 */
inline fun <T: Any, R: Comparable<R>> Sequence<T>?.top(crossinline selector: (T) -> R): T? {
  return this?.filterNotNull()?.sortedByDescending(selector)?.firstOrNull()
}

inline fun <T: Any, R: Comparable<R>> Sequence<T>?.bot(crossinline selector: (T) -> R): T? {
  return this?.filterNotNull()?.sortedBy(selector)?.firstOrNull()
}

fun <K, V> MutableMap<K, V>.computeSafeIfAbsent(key: K, mappingFunction: (K) -> V?): V? {
  var reval: V? = null
  try {
    // If the key is present, the existing value is returned and mappingFunction is not called. A
    // null result makes reval!! throw, which is caught, so null is returned and nothing is stored.
    reval = this.computeIfAbsent(key) {
      reval = mappingFunction(key)
      reval!!
    }
  } catch (e: Exception) {
    // If computeIfAbsent fails after the mapping produced a value, that value is still stored with
    // a plain put and returned.
    reval?.let {
      this[key] = it
    }
  }
  return reval
}

fun <T> Collection<T>.asMutableList(copy: Boolean = false): MutableList<T> {
  // With copy false, an ArrayList is returned as the same instance, so writes go through to the
  // receiver.
  return if (!copy && this is java.util.ArrayList) {
    this
  } else {
    mutableListOf<T>().also { it.addAll(this) }
  }
}

fun <T> Collection<T>.asMutableSet(copy: Boolean = false): MutableSet<T> {
  return if (!copy && this is java.util.LinkedHashSet) {
    this
  } else {
    mutableSetOf<T>().also { it.addAll(this) }
  }
}

fun <K, V> Map<out K, V>.asMutableMap(copy: Boolean = false): MutableMap<K, V> {
  return this.asMutable(copy)
}

fun <K, V> Map<out K, V>.asMutable(copy: Boolean = false): MutableMap<K, V> {
  // The unchecked cast reuses the receiver; otherwise the entries are copied as pairs in iteration
  // order.
  return if (!copy && this is java.util.LinkedHashMap) {
    this as MutableMap<K, V>
  } else {
    mutableMapOf<K, V>().also { it.putAll(this.toList()) }
  }
}

fun <K, V> Map<out K, V>.asLinked(copy: Boolean = false): LinkedHashMap<K, V> {
  return if (!copy && this is java.util.LinkedHashMap) {
    this as LinkedHashMap<K, V>
  } else {
    linkedMapOf<K, V>().also { it.putAll(this.toList()) }
  }
}

fun <K, V> Map<K, V>?.firstOrNull(vararg keys: K): V? {
  if (this.isNullOrEmpty()) return null
  // Returns the first non-null value among keys, in order. With a→null and b→1, keys ("a","b")
  // give 1.
  return keys.fold<K, V?>(null, acc@{ acc, key -> acc ?: this[key]}) ?: return null
}

inline fun <T, reified R> Collection<T>.map2Array(transform: (T) -> R): Array<R> {
  // Each slot is filled in iteration order before the cast.
  val destination = arrayOfNulls<R>(size)
  forEachIndexed { index, item ->
    destination[index] = transform(item)
  }
  return destination as Array<R>
}

/**
 * 将多个 Map 深度合并为一个 Map。
 *
 * 这个方法递归地合并所有传入的 Map，包括嵌套的 Map 结构。对于嵌套在相同键位置的 Map，
 * 会优先采用前面的 Map 中非 null 的值。
 *
 * @param maps 要合并的 Map 数组
 * @return 合并后的 Map
 */
fun deepMerge(vararg maps: Map<String, Any?>): Map<String, Any?> {
  // 从右向左折叠，前面的 map 中的非 null 值覆盖后面的
  return maps.foldRight(emptyMap()) { map, acc -> deepMerge(map, acc) }
}

fun deepMerge(maps: List<Map<String, Any?>>): Map<String, Any?> {
  // 从右向左折叠，前面的 map 中的非 null 值覆盖后面的
  return maps.foldRight(emptyMap()) { map, acc -> deepMerge(map, acc) }
}

// 递归合并两个 Map，map2 中的非 null 值覆盖 map1 中的值
private fun deepMerge(map2: Map<String, Any?>, map1: Map<String, Any?>): Map<String, Any?> {
  // map1 is copied, so neither input is mutated. Example: map1 {a:{x:1,y:2}} and map2 {a:{x:9}}
  // give {a:{x:9,y:2}}. A null in map2 leaves map1's value in place.
  val result = map1.toMutableMap()

  for ((key, value2) in map2) {
    val value1 = result[key]
    when {
      value2 is Map<*,*> && value1 is Map<*,*> -> result[key] = deepMerge(value2 as Map<String, Any?>, value1 as Map<String, Any?>)
      value2 != null -> result[key] = value2
      else -> continue
    }
  }

  return result
}

// 扩展函数，用于通过路径获取嵌套 Map 中的值
fun Map<String, Any?>.deepGet(path: String): Any? {
  // Splitting on "." means keys that contain dots cannot be addressed: "a.b" becomes ["a","b"].
  return deepGet(path.split("."))
}

fun Map<String, Any?>.deepGet(path: List<String>): Any? {
  var current: Any? = this
  val visitedPath = mutableListOf<String>()
  for (key in path) {
    // A missing key or a null value yields null. A non-map value before the path ends throws: for
    // {a:5} and path a.b, the error reports path 'a'.
    when (current) {
      is Map<*, *> -> {
        @Suppress("UNCHECKED_CAST")
        current = (current as Map<String, Any?>)[key]
        visitedPath.add(key)
      }

      null -> return null

      else -> {
        val pathString = visitedPath.joinToString(" -> ")
        val valueType = current.javaClass.name
        throw IllegalStateException("Error at path '$pathString': Expected a Map, but found: $valueType")
      }
    }
  }

  return current
}
