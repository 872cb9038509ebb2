package com.alibaba.bizworks.ads.code.java

import com.alibaba.bizworks.ads.code.CodeMetaModel
import com.alibaba.bizworks.ads.code.ProgrammingLanguage
import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import com.fasterxml.jackson.annotation.JsonIgnore

class JavaCodeMetaModel : CodeMetaModel {
    override val programmingLanguage = ProgrammingLanguage.JAVA

    /**
     * String presentation of resolved Java type/class's canonical name.
     */
    var canonicalText: String? = null

    var presentableText: String? = null

    var typeKind: JavaTypeKind? = null

    /**
     * Both fields are left out of JSON, so a round trip keeps only the canonical and presentable
     * text and the type kind.
     */
    @JsonIgnore
    var typeSpec: JavaTypeDeclaration? = null

    @JsonIgnore
    var resolvedType: JavaType<*>? = null
        get() {
            if (field == null && canonicalText.isNotNullOrBlank()) {
                // the canonical text is not resolved into a type; the value stays null
                field = null
            }
            return field
        }
        /**
         * The setter is private, so this value can be assigned only from inside this class.
         */
        private set
}
