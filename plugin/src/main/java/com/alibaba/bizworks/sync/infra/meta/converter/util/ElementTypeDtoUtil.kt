/*
 * Converts an MdTypeInfo type description into the type DTOs of API metadata, in two forms.
 * buildDtoType writes onto a ParamDTO only one level deep: lists and sets get a CollectionTypeDTO
 * with a simpleType, maps get keyDTO and valueDTO, and other types get a SimpleTypeDTO.
 * buildElementTypeDto fills an ElementTypeDTO and calls itself for element, key and value types,
 * so nested generics such as a list of maps are kept whole. Nothing is stored between calls; each
 * method only mutates the DTO passed in.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.util

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.MdType
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.CollectionTypeDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ElementTypeDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MapTypeDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ParamDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.SimpleTypeDTO

import javax.xml.namespace.QName

/**
 * 类型转换
 *
 */
class ElementTypeDtoUtil {
    companion object {

        /**
         * Sets one of collectionType, mapType or simpleType on paramDto, chosen by typeInfo.type.
         * A null type matches no branch, reaches else, and throws at the type!! dereference.
         */
        @JvmStatic
        fun buildDtoType(paramDto: ParamDTO, typeInfo: MdTypeInfo) {
            when (typeInfo.type) {
                MdType.LIST -> {
                    val collectionTypeDTO = buildCollectionType(typeInfo, true)
                    paramDto.collectionType = collectionTypeDTO
                }

                MdType.SET -> {
                    val typeDTO = buildCollectionType(typeInfo, false)
                    paramDto.collectionType = typeDTO
                }

                MdType.MAP -> {
                    val mapTypeDTO: MapTypeDTO = buildMapType(typeInfo)
                    paramDto.mapType = mapTypeDTO
                }

                else -> {
                    if (typeInfo.type == MdType.STRUCTURE_OBJECT) {
                        val reference: MdReference? = typeInfo.objectName
                        val simpleTypeDTO = SimpleTypeDTO()
                        assert(reference != null)
                        // A structure object becomes a QName of the reference's namespace and
                        // name, with displayName as the prefix, or an empty prefix when
                        // displayName is null. A null reference or name fails at the !!, since
                        // assert only runs when JVM assertions are enabled.
                        simpleTypeDTO.`object` = QName(reference!!.namespace, reference.name!!, reference.displayName ?: "")
                        paramDto.simpleType = simpleTypeDTO
                    } else {
                        val simpleTypeDTO = SimpleTypeDTO()
                        // Every non-structure type, including LIST, SET and MAP inside
                        // buildDtoType's else path, is not possible here, so this stores a scalar
                        // MdType code as the primitive.
                        simpleTypeDTO.primitive = typeInfo.type!!.code
                        paramDto.simpleType = simpleTypeDTO
                    }
                }
            }
        }

        /**
         * Reads only the first entry of itemTypes, so an empty list throws NoSuchElementException
         * from first(). A null itemTypes leaves simpleType unset and keeps just the LIST or SET
         * code.
         */
        private fun  buildCollectionType(typeInfo: MdTypeInfo, isList: Boolean) : CollectionTypeDTO {
            val collectionTypeDTO = CollectionTypeDTO()
            collectionTypeDTO.type = if (isList) MdType.LIST.code else MdType.SET.code
            val itemTypes = typeInfo.itemTypes
            itemTypes?.let {
                val mdTypeInfo = it.first()
                val type = mdTypeInfo.type
                val reference = mdTypeInfo.objectName
                if (type == MdType.STRUCTURE_OBJECT) {
                    val simpleTypeDTO = SimpleTypeDTO()
                    simpleTypeDTO.`object` = QName(reference!!.namespace, reference!!.name, reference.displayName ?: "")
                    collectionTypeDTO.simpleType = simpleTypeDTO
                } else {
                    val simpleTypeDTO = SimpleTypeDTO()
                    simpleTypeDTO.primitive = type!!.code
                    collectionTypeDTO.simpleType = simpleTypeDTO
                }
            }
            return collectionTypeDTO
        }

        /**
         * Reads itemTypes by position: index 0 becomes keyDTO and index 1 becomes valueDTO. Later
         * entries are converted but dropped, and a single entry yields a map with only a key.
         */
        private fun buildMapType(typeInfo: MdTypeInfo) : MapTypeDTO {
            val mapTypeDTO = MapTypeDTO()
            val mapTypes = typeInfo.itemTypes
            mapTypes?.let {
                val size = it.size
                for (i in 0 until size) {
                    val mdTypeInfo = it[i]
                    val type = mdTypeInfo.type
                    val reference = mdTypeInfo.objectName

                    val simpleTypeDTO = SimpleTypeDTO()
                    if (type == MdType.STRUCTURE_OBJECT) {
                        assert(reference != null)
                        simpleTypeDTO.`object` = QName(reference!!.namespace, reference.name!!, reference.displayName ?: "")
                    } else {
                        simpleTypeDTO.primitive = type!!.code
                    }
                    if (i == 0) {
                        mapTypeDTO.keyDTO = simpleTypeDTO
                    }
                    if (i == 1) {
                        mapTypeDTO.valueDTO = simpleTypeDTO
                    }
                }
            }
            return mapTypeDTO
        }

        /**
         * Recursive counterpart of buildDtoType; it fills and returns the same instance it
         * receives. For example, a LIST whose item is a MAP of two primitives gives
         * collectionType.type set to the LIST code. Its collectionType.element.mapType then holds
         * keyElementType and valueElementType, each with a primitive simpleType.
         */
        @JvmStatic
        fun buildElementTypeDto(elementTypeDTO: ElementTypeDTO, typeInfo: MdTypeInfo) : ElementTypeDTO? {
            when (typeInfo.type) {
                MdType.LIST ->
                    buildListType(elementTypeDTO, typeInfo, true)
                MdType.SET ->
                    buildListType(elementTypeDTO, typeInfo, false)
                MdType.MAP ->
                    buildMapType(elementTypeDTO, typeInfo)
                else -> {
                    if (typeInfo.type == MdType.STRUCTURE_OBJECT) {
                        val reference: MdReference? = typeInfo.objectName
                        val simpleTypeDTO = SimpleTypeDTO()
                        assert(reference != null)
                        simpleTypeDTO.`object` = QName(
                            reference!!.namespace, reference.name!!, reference.displayName ?: "")
                        elementTypeDTO.simpleType = simpleTypeDTO
                    } else {
                        val simpleTypeDTO = SimpleTypeDTO()
                        simpleTypeDTO.primitive = typeInfo.type!!.code
                        elementTypeDTO.simpleType = simpleTypeDTO
                    }
                }
            }
            return elementTypeDTO
        }


        /**
         * When itemTypes is non-null it needs at least two entries, because it[1] is read
         * unconditionally. Key and value are each converted recursively into fresh
         * ElementTypeDTOs. A null itemTypes still attaches an empty MapTypeDTO.
         */
        private fun buildMapType(elementTypeDTO: ElementTypeDTO, typeInfo: MdTypeInfo) {
            val mapTypeDTO = MapTypeDTO()
            val mapTypes = typeInfo.itemTypes
            mapTypes?.let {
                mapTypeDTO.keyElementType = buildElementTypeDto(
                    ElementTypeDTO(), it[0])
                mapTypeDTO.valueElementType = buildElementTypeDto(
                    ElementTypeDTO(), it[1])
            }
            elementTypeDTO.mapType = mapTypeDTO
        }

        /**
         * Every item type is converted, but each iteration overwrites collectionTypeDTO.element,
         * so only the last itemTypes entry is kept. With no entries, element stays null.
         */
        private fun buildListType(elementTypeDTO: ElementTypeDTO, type: MdTypeInfo, isList: Boolean) {
            val collectionTypeDTO = CollectionTypeDTO()
            if (isList) {
                collectionTypeDTO.type = MdType.LIST.code
            } else {
                collectionTypeDTO.type = MdType.SET.code
            }
            val itemTypes = type.itemTypes
            itemTypes?.forEach {
                collectionTypeDTO.element = buildElementTypeDto(ElementTypeDTO(), it)
            }
            elementTypeDTO.collectionType = collectionTypeDTO
        }
    }
}
