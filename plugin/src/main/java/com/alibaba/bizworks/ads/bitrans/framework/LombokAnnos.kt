/*
 * Holds the fully qualified names of eight Lombok annotations as compile-time string constants.
 * Because each is a const val, Kotlin inlines its value at every use site. Code that reads a
 * changed value must therefore be recompiled to see the change.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object LombokAnnos {

    /**
     * lombok.Data
     */
    const val DATA = "lombok.Data"

    /**
     * lombok.AllArgsConstructor
     */
    const val ALL_ARGS_CONSTRUCTOR = "lombok.AllArgsConstructor"

    /**
     * lombok.NoArgsConstructor
     */
    const val NO_ARGS_CONSTRUCTOR = "lombok.NoArgsConstructor"

    /**
     * lombok.Getter
     */
    const val GETTER = "lombok.Getter"

    /**
     * lombok.Setter
     */
    const val SETTER = "lombok.Setter"

    /**
     * lombok.ToString
     */
    const val TO_STRING = "lombok.ToString"

    /**
     * lombok.Builder
     */
    const val BUILDER = "lombok.Builder"

    /**
     * lombok.With
     */
    const val WITH = "lombok.With"

}
