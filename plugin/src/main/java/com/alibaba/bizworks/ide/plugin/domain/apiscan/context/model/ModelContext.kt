package com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiModel
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiType

/**
 * 用于描述某个 PsiClass（类/接口）的解析上下文。
 *
 * @property current 当前要解析的 PsiClass，本上下文即针对该类进行扫描与转换。
 */
class ModelContext(val current: PsiClass) : AbstractResolveContext() {

    /**
     * 父 [ResolveContext]，可能为 null。
     */
    override var parent: ResolveContext? = null

    /**
     * 当前类对应的 API 模型，使用前必须先赋值。
     */
    lateinit var apiModel: ApiModel

    /**
     * 标记是否是依赖类型。
     */
    var isDependent: Boolean = false

    /**
     * 若此上下文被视作某个 PsiType 的依赖类型，则保存原始 PsiType。
     */
    var dependentType: PsiType? = null

    /**
     * 是否是 fake 类型。
     */
    var isFake: Boolean = false

    /**
     * fake 类型对应的全限定名或标识（可选）。
     */
    var fakeFqn: String? = null

    /**
     * 可读的展示文本。
     */
    var presentableText: String? = null

    /**
     * 当前类型使用的泛型参数信息映射：key 为类型参数名称，value 为具体 [ApiTypeInfo]。
     */
    var typeParameters: Map<String, ApiTypeInfo> = emptyMap()

    /**
     * 用于记录本上下文中的类型信息（value 为 [ApiTypeInfo]）。
     */
    val typeInfoMap: MutableMap<String, ApiTypeInfo> = LinkedHashMap()
}
