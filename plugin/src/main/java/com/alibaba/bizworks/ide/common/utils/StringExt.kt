/*
 * Helpers that convert strings between camel and snake case, turn null or blank input into
 * defaults, join optional parts, shorten text to a fixed length, guess package and simple names
 * from dotted names, and escape text as Java literals. The functions keep no state beyond the
 * compiled top-level regexes. A few build on others: snakeToUpperCamelCase chains
 * snakeToLowerCamelCase and firstCharUpper, append and appendLine delegate to appendWithSeparator,
 * and stringLiteralWithDoubleQuotes escapes each character through
 * characterLiteralWithoutSingleQuotes.
 */
package com.alibaba.bizworks.ide.common.utils

const val EMPTY_STR = ""
const val SPACE_STR = " "
const val LINE = "\n"
const val LINE_SEPARATOR = "\n"

val String.Companion.EMPTY get() = ""
val String.Companion.SPACE get() = " "

/**
 * The lookbehind needs a letter before the capital, so a leading capital gets no underscore:
 * "UserName" becomes "user_name", not "_user_name".
 */
val camelRegex = "(?<=[a-zA-Z])[A-Z]".toRegex()
val snakeRegex = "_[a-zA-Z]".toRegex()

val packageMidDotRegex = "\\.{2,}".toRegex()
private const val CUT_OFF_SUFFIX = "..."


fun String.camelToLowerSnakeCase(): String {
  return replace(camelRegex) { "_${it.value}" }.lowercase()
}

fun String.camelToUpperSnakeCase(): String {
  return replace(camelRegex) { "_${it.value}" }.uppercase()
}

fun String.snakeToLowerCamelCase(): String {
  // Lowercasing first discards any existing capitals, so "USER_NAME" and "user_name" both give
  // "userName"; an underscore before a digit stays, because snakeRegex only matches an underscore
  // followed by a letter.
  return lowercase()
    .replace(snakeRegex) { it.value.replace("_", "").uppercase() }
}

fun String.snakeToUpperCamelCase(): String {
  return snakeToLowerCamelCase().firstCharUpper()
}

fun String.firstCharUpper(): String {
  return if (isNotEmpty()) {
    substring(0, 1).uppercase() + substring(1)
  } else {
    this
  }
}

fun String.firstCharLower(): String {
  return if (isNotEmpty()) {
    substring(0, 1).lowercase() + substring(1)
  } else {
    this
  }
}

val NAME_DESC_DELIMITER = "[\\s.;；。]+".toRegex()

/**
 * The result never exceeds length: "abcdefgh".cutOff(6) gives "abc...", while cutOff(3) gives a
 * bare "abc" because no room is left for the suffix.
 */
fun String?.cutOff(length: Int): String? {
  if (this == null) return null
  if (this.length <= length) return this
  val suffixLength = CUT_OFF_SUFFIX.length
  if (length <= suffixLength) return substring(0, length)

  return substring(0, length - suffixLength) + CUT_OFF_SUFFIX
}

fun String?.splitNameAndDesc(): Pair<String?, String?> {
  return when {
    this == null -> null to null
    else -> this.split(NAME_DESC_DELIMITER, limit = 2)
      .let { it.first().trim() to it.lastOrNull()?.trim() }
  }
}

fun String?.isNotNullOrBlank() = !isNullOrBlank()

fun String?.isNotNullOrEmpty() = !isNullOrEmpty()

inline fun <R> String?.notBlank(action: (String) -> R?): R? {
  return when (isNullOrBlank()) {
    false -> action(this!!)
    true -> null
  }
}

inline fun <R> String?.blank(action: () -> R?): R? {
  return when (isNullOrBlank()) {
    true -> action()
    else -> null
  }
}

inline fun String?.notBlankOrDefaultEmpty(action: (String) -> String): String {
  return when (isNullOrBlank()) {
    false -> action(this!!)
    true -> ""
  }
}

fun String?.trimBlankToNull(): String? {
  return if (isNullOrBlank()) null else trim()
}

fun String?.blankToNull(): String? {
  return if (isNullOrBlank()) null else this
}

fun String?.nullToEmpty(): String {
  return this ?: ""
}

fun String?.defaultEmpty(): String {
  return this.default("")
}

/**
 * Blank counts as missing here, not only null, so "  ".default("x") returns "x".
 */
fun String?.default(default: String): String {
  return if (isNullOrBlank()) default else this
}

fun String?.default(stringBuilder: (String?) -> String): String {
  return if (isNullOrBlank()) stringBuilder(this) else this
}

fun String?.addSuffixOrEmpty(suffix: String): String {
  return when (isNullOrBlank()) {
    false -> "$this$suffix"
    true -> ""
  }
}

/**
 * The result is always length characters with hash at the end, e.g. "abcdef" with length 6 and
 * hash "XY" gives "abcdXY", and "ab" gives "ab__XY".
 */
fun String.changeLengthWithHash(length: Int, hash: String, padChar: Char = '_'): String {
  val newStrLength = length - hash.length
  // hash alone already fills the target length: keep only its first `length` chars
  if (newStrLength < 1)
    return hash.substring(0, hash.length + newStrLength)

  val newStr = when {
    this.length > newStrLength -> this.substring(0, newStrLength)
    this.length < newStrLength -> this.padEnd(newStrLength, padChar)
    else -> this
  }
  return "$newStr${hash}"
}

/**
 * Segments before the last keep ones shrink to their first character: "com.foo.Bar" gives
 * "c.f.Bar", and keep = 2 gives "c.foo.Bar"; empty segments add nothing but keep their delimiter.
 */
fun String.toShort(keep: Int = 1, delimiter: String = ".", newDelimiter: String = delimiter): String {
  val packages = split(delimiter)
  val newStr = StringBuilder()
  packages.forEachIndexed { index, s ->
    if (index < packages.size - keep) {
      newStr.append(s.firstOrNull() ?: "")
    } else {
      newStr.append(s)
    }
    if (index != packages.size - 1) {
      newStr.append(newDelimiter)
    }
  }
  return newStr.toString()
}

fun String.addHttpProtocolIfMissing(): String {
  return if (startsWith("http://") || startsWith("https://")) {
    this
  } else {
    "http://$this"
  }
}

fun String?.append(vararg strs: String?): String? {
  return this.appendWithSeparator("", *strs)
}

fun String?.appendLine(): String? {
  return this?.append("\n")
}

fun String.appendLineIfNotEmpty(): String {
  return if (!this.isBlank()) {
    "${this}\n"
  } else {
    this
  }
}

fun String.appendSpaceIfNotEmpty(): String {
  return if (!this.isBlank()) {
    "${this} "
  } else {
    this
  }
}

fun String?.appendLine(vararg strs: String?): String? {
  return this.appendWithSeparator("\n", *strs)
}

/**
 * Null parts are skipped rather than printed; the result is null only when the receiver and every
 * part are null, e.g. null with ",", "a", null, "b" gives "a,b".
 */
fun String?.appendWithSeparator(separator: String, vararg strs: String?): String? {
  var allNull = this == null
  val builder = StringBuilder()

  if (this != null) {
    builder.append(this)
    builder.append(separator)
  }

  for (it in strs) {
    if (it != null) {
      builder.append(it)
      builder.append(separator)
    }
    allNull = (allNull && it == null)
  }

  val buildString = builder.toString()
  if (allNull) return null
  // Each kept part is followed by a separator, so one trailing separator is stripped here.
  return buildString.removeSuffix(separator)
}

fun String?.unescapeLn() = this?.replace("\n", "\\n")

/**
 * Assumes the first capital starts the type name: "com.foo.Bar.Inner" cuts before that capital and
 * drops the dot to give "com.foo"; with no capital, or one at index 0, it falls back to the text
 * before the last dot, or "" when there is none.
 */
fun guessPackage(fqn: String): String {
  val index = fqn.indexOfFirst { it.isUpperCase() }
  if (index > 0) return fqn.substring(0, index - 1)
  return fqn.substringBeforeLast(".", "")
}

fun guessName(fqn: String): String = fqn.guessFqnLastName()

fun String.lastNameAfterDot(): String {
  return this.substringAfterLast(".")
}

fun String.guessFqnLastName(): String {
  return this.lastNameAfterDot()
}

fun String.guessFqnPackage(): String {
  return guessPackage(this)
}

/**
 * Whitespace goes first, so " com..foo. " collapses to "com.foo".
 */
fun String.correctPackage(): String {
  return this.filterNot { it.isWhitespace() }
    .replace(packageMidDotRegex, ".")
    .removePrefix(".")
    .removeSuffix(".")
}

fun String.removeParameterType(): String {
  var fqn = this
  while (fqn.contains("<")) {
    val start = fqn.indexOf('<')
    // Cutting from the first '<' to the last '>' removes nested arguments in one pass:
    // "List<Map<K,V>>" becomes "List".
    val end = fqn.lastIndexOf('>')
    // A '<' at index 0 or a missing '>' returns the text unchanged, which also ends the loop.
    if (start <= 0 || end <= 0) return fqn
    fqn = fqn.removeRange(start, end + 1)
  }
  return fqn
}

fun String.removeAllPackage(): String {
  return this.replace(REMOVE_PACKAGE_REGEX, "")
}

/**
 * Removes every run of identifier-and-dot segments, so "java.util.List<java.lang.String>" becomes
 * "List<String>".
 */
private val REMOVE_PACKAGE_REGEX = "\\b(?:[a-zA-Z_]\\w*\\.)+\\b".toRegex()

/**
 * Returns a Java character literal describing the specified character.
 */
fun characterLiteralWithoutSingleQuotes(c: Char): String {
  return when (c) {
    '\b' -> "\\b" /* \u0008: backspace (BS) */
    '\t' -> "\\t" /* \u0009: horizontal tab (HT) */
    '\n' -> "\\n" /* \u000a: linefeed (LF) */
    '\u000C' -> "\\f" /* \u000c: form feed (FF) */
    '\r' -> "\\r" /* \u000d: carriage return (CR) */
    '\"' -> "\"" /* \u0022: double quote (") */
    '\'' -> "\\\'" /* \u0027: single quote (') */
    '\\' -> "\\\\" /* \u005c: backslash (\) */
    else -> when {
      c.isISOControl() -> "\\u%04x".format(c.code)
      else -> c.toString()
    }
  }
}

/**
 * Returns a Java string literal, in double quotes, describing the specified string.
 * Single quotes are left unescaped.
 */
fun stringLiteralWithDoubleQuotes(value: String, indent: String = "", newLineAfterNlChar: Boolean = true): String {
  val result = StringBuilder(value.length + 2)
  result.append('"')
  for ((i, c) in value.withIndex()) {
    when (c) {
      '\'' -> result.append("'") /* \u0027: single quote (') */
      '\"' -> result.append("\\\"") /* \u0022: double quote (") */
      else -> {
        result.append(characterLiteralWithoutSingleQuotes(c))
        // After each newline that is not the last character, the literal is closed and continued
        // on a new line, indented twice, as a "+" concatenation, so "a\nb" yields "a\n" + "b"
        // across two lines.
        if (newLineAfterNlChar && c == '\n' && i + 1 < value.length) {
          result.append("\"\n").append(indent).append(indent).append("+ \"");
        }
      }
    }
  }
  result.append('"')
  return result.toString()
}

fun String.withDoubleQuotes(indent: String = "", newLineAfterNlChar: Boolean = true): String {
  return stringLiteralWithDoubleQuotes(this, indent, newLineAfterNlChar)
}
