/*
 * Keeps a per-thread runtime context that carries shared properties, such as a component name, a
 * business id and a DI container, through one unit of work. The companion holds the current
 * context in a ThreadLocal and creates and binds one on demand. The runWithContext overloads reuse
 * an existing context or create a temporary one, and release it afterwards only if they created
 * it. bindNewContextFrom pushes a new context that remembers the previous one as its parent, and
 * release pops back to that parent or clears the thread slot. needDi lazily gives each context its
 * own DI extending globalDi.
 */
package com.alibaba.bizworks.ads.common.context

import com.alibaba.bizworks.ads.common.di.globalDi
import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.alibaba.bizworks.ide.common.log.traceT
import com.alibaba.bizworks.ide.common.utils.IdUtils
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import mu.KotlinLogging
import org.kodein.di.DI

//贯穿整个生命周期内的数据共享上下文.
//确定的类型，直接用成员属性来记录，未来不确定的类型，用扩展的形式
open class RuntimeContext private constructor(context: RuntimeContext? = null) : SimpleExtensible(context) {
    companion object {

        private val log = KotlinLogging.logger {}

        /**
         * Each thread sees only its own bound context, and a plain ThreadLocal is not passed to
         * threads it starts.
         */
        private val localContext = ThreadLocal<RuntimeContext>()

        const val KEY_INNER_PREFIX = "__CTX_"

        /**
         * 放在 di 容器里的 key . 具体存取请用 [needDi] 方法
         */
        private const val DI_KEY = "${KEY_INNER_PREFIX}DI"
        private const val NAME_KEY = "${KEY_INNER_PREFIX}NAME"
        private const val BIZ_ID_KEY = "${KEY_INNER_PREFIX}BIZ_ID"




        /**
         * One map is shared by every context and every thread, and getSpecialTypeKeyMap returns
         * it. Registering the same class twice keeps only the last value.
         */
        private val GLOBAL_SPECIAL_KEY_MAP = mutableMapOf<Class<out Any>, String>()



        @JvmStatic
        fun addSpecialTypeKey(key: Class<out Any>, value: String) {
            GLOBAL_SPECIAL_KEY_MAP[key] = value
        }


        /**
         * Returns the live map, not a copy, so later addSpecialTypeKey calls show through it.
         */
        @JvmStatic
        val globalSpecialKeyMap: Map<Class<out Any>, String>
            get() = GLOBAL_SPECIAL_KEY_MAP




        @JvmStatic
        fun current(): RuntimeContext? {
            return localContext.get()
        }

        //当前上下文

        private fun setCurrent(context: RuntimeContext?) {
            localContext.set(context)
        }

        @JvmStatic
        fun isInContext() : Boolean {
            return current() != null
        }

        @JvmStatic
        fun needInContext(): RuntimeContext {
            // Fails with IllegalStateException when nothing is bound, so getContext below never
            // has to create a context here.
            if (!isInContext())  error("当前无 RuntimeContext！请确保在 runWithContext 内调用此方法")
            return getContext()
        }

        @JvmStatic
        fun needDi(): DI {
            // The first call on a context builds a DI extending globalDi and stores it under
            // DI_KEY. Later calls on the same context return that same instance.
            val context = needInContext()
            var di = context.di
            if (di == null) {
                //按需创建继承全局 DI 的上下文 DI
                di = DI {
                    extend(globalDi)
                }
                context.di = di
            }
            return di
        }

        private fun getContext() : RuntimeContext {
            return createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis()
        }

        /**
         * Returns the current context or binds a new one seeded with BIZ_ID_KEY equal to its own
         * id. Whoever causes the creation must later release it.
         */
        fun createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis(): RuntimeContext {
            return current() ?: run {
                val context = RuntimeContext();
                context.setProp(BIZ_ID_KEY, context.id)
                setCurrent(context)
                context
            }
        }


        /**
         * 创建+绑定新的 context
         */
        fun bindNewContextFrom(context: RuntimeContext?): RuntimeContext {
            // Always replaces the current context, saving the old one as parent so release can
            // restore it. The argument only supplies copied props and is not linked as parent.
            val newContext = RuntimeContext()
            val parent = current()
            if (parent != null) {
                newContext.parent = parent
                log.traceT { "IdeaContext replaced，new: ${newContext.id} ,parent: ${parent.id}" }
            }
            if (context != null) {
                val propMap = context.propMap()
                if (!propMap.isNullOrEmpty()) {
                    newContext.addProps(propMap as Map<String, Any>)
                }
            }
            setCurrent(newContext)
            return newContext
        }

        @JvmStatic
        fun releaseContext() {
            // Acts on whatever context is bound now, which may be a pushed child rather than the
            // root.
            current()?.release()
        }


        @JvmStatic
        inline fun <T> runWithContext(map: Map<String, Any?>?, action: (RuntimeContext) -> T) : T {
            // Records whether a context already existed, so finally releases only one made by this
            // call. For example, an inner runWithContext inside an outer one sees true and leaves
            // the outer context bound.
            val inContext = isInContext()
            try {
                createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis().run {
                    this.addProps(map)
                    return run(action)
                }
            } finally {
                if (!inContext) releaseContext()
            }
        }

        @JvmStatic
        inline fun <T> runWithContext(vararg beans: Any?, action: (RuntimeContext) -> T): T {
            val inContext = isInContext()
            try {
                return createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis().run {
                    this.addProps(*beans)
                    return run(action)
                }
            } finally {
                if (!inContext) releaseContext()
            }
        }

        @JvmStatic
        inline fun <T> runWithContext(context: RuntimeContext, action: (RuntimeContext) -> T): T {
            // When the argument is already current, its props are not re-added to itself.
            // Otherwise they are copied into the current or new context; the argument itself is
            // never bound.
            val map = if (context == current()) null else context.propMap()
            val inContext = isInContext()
            try {
                return createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis().run {
                    this.addProps(map)
                    return run(action)
                }
            } finally {
                if (!inContext) releaseContext()
            }
        }

        @JvmStatic
        inline fun <T> runWithContext(action: (RuntimeContext) -> T, initProps: (RuntimeContext) -> Unit): T {
            val inContext = isInContext()
            try {
                return createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis().run {
                    // initProps runs on the same context before action, so action sees what it
                    // set.
                    initProps.invoke(this)
                    return run(action)
                }
            } finally {
                if (!inContext) releaseContext()
            }
        }

        fun <T : Any> computeIfAbsent(key: String, compute: (String) -> T): T {
            return needInContext().computeIfAbsent(key, compute)
        }


        fun logCtxPart(): String {
            return current()?.logCtxPart.defaultEmpty()
        }

    }

    /**
     * Set only by bindNewContextFrom and read by release to restore the previous context.
     */
    private var parent: RuntimeContext? = null
        set(value) {
            field = value
        }


    val id = IdUtils.nextStr()

    init {
        log.traceT { "RuntimeContext created: $id"   }
    }

    //当前组件名称

    var name: String?
        get() = getProp(NAME_KEY) as String?
        set(name) { setProp(NAME_KEY, name) }

    val logCtxPart: String
        get() {
            // For name "order" this yields "[order] "; a null name yields defaultEmpty of null.
            val part: String? = name?.let { "[$it] " }
            return part.defaultEmpty()
        }

    val bizId: String
        get() = (getProp(BIZ_ID_KEY) as String?) ?: id.apply { setProp(BIZ_ID_KEY, id) }

    var di: DI?
        get() = getProp(DI_KEY) as DI?
        set(di) { setProp(DI_KEY, di) }

    override fun getSpecialTypeKeyMap(): Map<Class<out Any>, String> {
        return GLOBAL_SPECIAL_KEY_MAP
    }

    val isCurrent: Boolean
        get() = current() == this



    fun release() {
        // Does nothing unless this is the bound context, so nested contexts must be released
        // innermost first.
        if (current() == this) {
            val pa = parent
            if (pa == null) {
                localContext.remove()
                log.traceT { "RuntimeContext release: $id"   }
            } else {
                setCurrent(pa)
                log.traceT { "RuntimeContext release: ${id}, parent back: ${parent?.id}"   }
            }
        }
    }

}
