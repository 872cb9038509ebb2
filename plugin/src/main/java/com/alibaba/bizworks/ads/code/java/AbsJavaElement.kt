/*
 * Base class for Java model elements that keeps the parent/child tree consistent and provides deep
 * copying. Assigning parent detaches the element from the old parent's children and appends it to
 * the new parent's, so the element is listed under its current parent. Copying goes through
 * copyElement, which delegates to the subclass's doCopyElement and then calls cleanElementRef on
 * the copy. Subclasses use the copy*Prop helpers to replace element-valued properties with copies.
 */
package com.alibaba.bizworks.ads.code.java

import com.fasterxml.jackson.annotation.JsonIgnore
import kotlin.reflect.KMutableProperty0

abstract class AbsJavaElement<T : JavaElement<T>> : JavaElement<T> {



    @JsonIgnore
    override var parent: JavaElement<*>? = null
        set(value) {
            // Without this early return, re-setting the same parent would remove and re-add the
            // element, moving it to the end of the child list.
            if(field == value){
                return
            }

           this.parent?.apply {
              // Removal compares by identity, so an equal but distinct sibling stays in the list.
              this.children.removeIf{ it === this@AbsJavaElement}
               if (this.children is ArrayList) {
                  (this.children as ArrayList).trimToSize()
               }
           }
            // 赋值操作
            field = value

            // The new value is stored before this step, so the element is appended to the new
            // parent's children; setting null only detaches it.
            this.parent?.let {
               this.parent?.children?.add(this@AbsJavaElement)
            }
        }


    @JsonIgnore
    override val children: MutableList<JavaElement<*>> = mutableListOf()

    /**
     * 参考 [AstRefType]
     */
    @JsonIgnore
    override var astRefType: String = AstRefType.NONE


    @JsonIgnore
    override var  astElementRef: Any? = null

    @JsonIgnore
    override var originId: String? = null

    override var lineNumber: Int? = null
    override var linePosition: Int? = null
    override var stopLineNumber: Int? = null
    override var stopLinePosition: Int? = null




    /**
     * Every copy passes through cleanElementRef before it is returned, so subclasses only
     * implement doCopyElement.
     */
    override fun copyElement(): T {
        val copy = this.doCopyElement()
        copy.cleanElementRef()
        return copy
    }

    protected abstract fun doCopyElement(): T


    /**
     * Each bound map property is replaced by a new map with the same keys, whose values are copies
     * made with copyElement; the old map is left unchanged.
     */
    protected fun copyMapProp(thisRef: JavaElement<*>, vararg properties: KMutableProperty0<out Map<String, JavaElement<*>>>){
        for (property in properties) {
            val originProp = property.getter.call()
            originProp.mapValues {  }
            val newProp = originProp.mapValues {
                it.value.copyElement()
            }
            property.setter.call(newProp)
        }
    }

    /**
     * Works like copyMapProp for lists: each item is copied in order into a new list, which
     * replaces the old one.
     */
    protected fun copyListProp(thisRef: JavaElement<*>, vararg properties: KMutableProperty0<out List<JavaElement<*>>>) {
        for (property in properties) {
            val originProp = property.getter.call()
            val newProp = originProp.map {
                it.copyElement()
            }
            property.setter.call(newProp)
        }
    }


    /**
     * A null single-element property stays null; otherwise the property is set to a copy of its
     * value.
     */
    protected fun copyProp(thisRef: JavaElement<*>, vararg properties: KMutableProperty0<out JavaElement<*>?>) {
        for (property in properties) {

            val originProp = property.getter.call()
            //转移给新的属性内
            val newProp = originProp?.copyElement()
            //将新的属性赋值给原来的属性
            property.setter.call(newProp)
        }
    }

}
