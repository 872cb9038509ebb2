package com.alibaba.bizworks.ads.meta.lang.code

import com.alibaba.bizworks.ide.common.utils.guessName
import com.alibaba.bizworks.ide.common.utils.guessPackage
import org.javers.core.metamodel.annotation.DiffInclude
import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
@Suppress("MemberVisibilityCanBePrivate")
class CodeInfoSpec(
    var qualifiedName: String,
    var type: CodeSpecType = CodeSpecType.DECLARATION
) {
    companion object {
        const val VERSION = "v1"
    }

    //规范化名称
    @DiffInclude
    var canonicalText: String = qualifiedName

    //是否为原生类型
    var isPrimitive: Boolean = false

    //是否为接口类型
    var isInterface: Boolean = false

    //是否为枚举类型
    var isEnum: Boolean = false

    //是否注解类型
    var isAnnotationType: Boolean = false

    //是否数组类型
    var isArray: Boolean = false

    //是否抽象类型
    var isAbstract: Boolean = false

    //是否类型参数
    var isTypeVar: Boolean = false

    //是否通配符
    var isWildcard: Boolean = false

    //是否super wildcard
    var isSuper: Boolean = false

    //是否extends wildcard
    var isExtends: Boolean = false

    //类型参数(类型变量、通配符)的boundType,有`extends`、`super`修饰符的情况,则由修饰符表示
    var bound: String? = null

    //包名FQN
    var pkg: String = guessPackage(qualifiedName)

    //类名
    var name: String = guessName(qualifiedName)

    //最后一次进行了修改
    var lastOptClient: OptClient = OptClient.IDE

    //在进行类型推导时，存在一些fake的类型code，通过这个标志标记
    var isFake: Boolean = false
    var isTypeParam: Boolean = false
    var isParamReplace: Boolean = false


    //根据上下文替换后的类型
    var realFqn: String = qualifiedName

    //存在已有的Class文件
    var isWritable: Boolean = false

    //containing class可能存在内部类的情况(e.g. java.lang.conversions.CharacterEntityReference)
    var containingClassFqn: String? = null

    //因此，提供一个冗余信息提供某个类是否属于inner类
    var isInner = !containingClassFqn.isNullOrBlank()

    //array down to its most basic dimension.
    var componentType: String? = null

    //component element to its most basic element
    var deepComponentType: String? = null

    //deep component class name
    var deepComponentName: String? = null

    /**
     * Like canonicalText, pkg, name and realFqn, this is filled from qualifiedName once at
     * construction, and later changes to qualifiedName do not refresh it. isInner is computed
     * while containingClassFqn is still null, so it starts false.
     */
    var presentableText: String? = name

    //仅限于enumType, 当前类saving过的enum constants, 可以不完整(比如AggregationType在某个子请求中可能只序列化了部分的constants)
    var enumConstants: List<EnumConstant> = emptyList()

    fun copy(): CodeInfoSpec {
        return CodeInfoCopier.INSTANCE.copy(this)
    }
}
