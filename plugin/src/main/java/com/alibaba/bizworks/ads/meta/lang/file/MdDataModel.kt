/*
 * Data model whose fields are held as data fields. The generic fields property is a view over
 * dataFields, and setting either one assigns this model as the owner of each field.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.element.MdDataField
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore

/**
 * 数据结构
 */
class MdDataModel : MdFile() {


    /**
     * 字段列表
     */

    @get:DiffIgnore
    var dataFields: List<MdDataField>? = null
        set(value){
            field = applyOwner(value, this)
        }

    /**
     * data model table name
     */
    var tableName: String? = null

    @get:JsonIgnore
    @get:DiffIgnore
    override var fields: List<MdField>? = null
        get() = dataFields
        set(value) {
            // Throws before anything is changed, so a rejected list leaves the previous fields in
            // place.
            if(value.isNullOrEmpty().not() && value!!.any { it !is MdDataField }){
                throw UnExpectedException("数据模型字段必须是data-field类型")
            }
            value?.forEach{
                it.owner = this
            }
            field = value
            // Goes through the dataFields setter, which applies ownership again.
            dataFields = value as List<MdDataField>?
        }



    /**
     * Null when there are no fields. If two fields share a name, the later one wins.
     */
    @JsonIgnore
    fun getDataFieldMap() = dataFields?.associateBy { it.name }
}
