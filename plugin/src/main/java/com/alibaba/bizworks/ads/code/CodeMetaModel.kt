/*
 * Contract for code meta-models: a language plus a version defaulting to VERSION_1.
 */
package com.alibaba.bizworks.ads.code

interface CodeMetaModel {

    val programmingLanguage: ProgrammingLanguage
    /**
     * VERSION_1 is a var read on each access, so reassigning it changes this default for every
     * implementor that does not override it.
     */
    val version: String?
        get() = VERSION_1

    companion object {
        var VERSION_1 = "v1.0"
    }

}
