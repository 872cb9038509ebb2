/*
 * Holds the property keys under which a generation run stores its description, project context and
 * generator.
 */
package com.alibaba.bizworks.generator.core.consts

object GenRunContextConsts {

    /**
     * Every key below is built by putting this prefix before its name.
     */
    private const val GEN_CTX_PREFIX = "__GEN_CTX_"

    /**
     * 本次生成的描述
     */
    const val GEN_DESCRIPTION_KEY = "${GEN_CTX_PREFIX}GEN_DESCRIPTION"

    /**
     * 项目生成上下文
     */
    const val PROJECT_GEN_CONTEXT_KEY = "${GEN_CTX_PREFIX}PROJECT_GEN_CONTEXT"

    /**
     * 使用的生成器
     */
    const val GENERATOR = "${GEN_CTX_PREFIX}GENERATOR"

}
