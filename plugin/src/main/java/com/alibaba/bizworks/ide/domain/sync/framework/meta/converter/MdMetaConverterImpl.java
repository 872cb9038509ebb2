/*
 * Implements the two relationship-free conversions field by field: each method builds a fresh
 * target, copies the shared scalar properties, copies the field and method lists into new lists,
 * and merges the three keyed maps into maps the target already exposes. The two methods mirror
 * each other, except that only the structure-to-domain direction stamps an object type; a null
 * input yields null in both.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.DomainObjectType;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MdMetaConverterImpl implements MdMetaConverter {
    @Override
    public MdDomainObject toDomainObjectWithoutRel(MdStructureObject mdStructureObject) {
        // Null in gives null out rather than an empty object, so callers must check the result.
        if (mdStructureObject == null) {
            return null;
        } else {
            MdDomainObject mdDomainObject = new MdDomainObject();
            mdDomainObject.setName(mdStructureObject.getName());
            mdDomainObject.setDisplayName(mdStructureObject.getDisplayName());
            mdDomainObject.setDescription(mdStructureObject.getDescription());
            mdDomainObject.setNamespace(mdStructureObject.getNamespace());
            mdDomainObject.setUuid(mdStructureObject.getUuid());
            // The list is copied into a new ArrayList so adding or removing entries on the result
            // leaves the source list untouched, while the MdField elements themselves are shared;
            // a null source list is skipped, leaving whatever the new object starts with.
            List<MdField> list = mdStructureObject.getFields();
            if (list != null) {
                mdDomainObject.setFields(new ArrayList<>(list));
            }

            // Same shallow copy for methods: a source with 3 methods gives a new 3-element list
            // holding the same MdMethod references.
            List<MdMethod> list1 = mdStructureObject.getMethods();
            if (list1 != null) {
                mdDomainObject.setMethods(new ArrayList<>(list1));
            }

            // The remaining scalar properties are passed straight from each getter to the matching
            // setter, with no checks or defaults applied here.
            mdDomainObject.setCommitId(mdStructureObject.getCommitId());
            mdDomainObject.setModule(mdStructureObject.getModule());
            mdDomainObject.setPresentableText(mdStructureObject.getPresentableText());
            mdDomainObject.setOrigin(mdStructureObject.getOrigin());
            mdDomainObject.setPlatformReadOnly(mdStructureObject.getPlatformReadOnly());
            mdDomainObject.setCodeName(mdStructureObject.getCodeName());
            mdDomainObject.setExt(mdStructureObject.getExt());
            mdDomainObject.setCodeInformation(mdStructureObject.getCodeInformation());
            mdDomainObject.setCodeSpec(mdStructureObject.getCodeSpec());
            mdDomainObject.setOwner(mdStructureObject.getOwner());
            mdDomainObject.setSimpleName(mdStructureObject.getSimpleName());
            mdDomainObject.setGenericsText(mdStructureObject.getGenericsText());
            mdDomainObject.setAdditionalInformation(mdStructureObject.getAdditionalInformation());
            mdDomainObject.setPkg(mdStructureObject.getPkg());
            // The maps are merged, not replaced: entries go into the map the new object already
            // returns from getFieldMap, so if that getter returns null nothing is copied, and on a
            // duplicate key the source entry wins over any entry the new object already had.
            if (mdDomainObject.getFieldMap() != null) {
                Map<String, MdField> map = mdStructureObject.getFieldMap();
                if (map != null) {
                    mdDomainObject.getFieldMap().putAll(map);
                }
            }

            if (mdDomainObject.getMethodMap() != null) {
                Map<String, MdMethod> map = mdStructureObject.getMethodMap();
                if (map != null) {
                    mdDomainObject.getMethodMap().putAll(map);
                }
            }

            // Relationship map entries are carried over here too, making this the one place
            // relationship data reaches the result; the relationships property itself is not set.
            if (mdDomainObject.getRelationshipMap() != null) {
                Map<String, MdRelationship> map = mdStructureObject.getRelationshipMap();
                if (map != null) {
                    mdDomainObject.getRelationshipMap().putAll(map);
                }
            }
            // Set last and unconditionally, so every result is a VALUE_OBJECT whatever the source
            // describes.
            mdDomainObject.setObjectType(DomainObjectType.VALUE_OBJECT);
            return mdDomainObject;
        }
    }

    @Override
    public MdStructureObject toStructureObjectWithoutRel(MdDomainObject mdDomainObject) {
        // Mirror of the method above with source and target swapped.
        if (mdDomainObject == null) {
            return null;
        } else {
            MdStructureObject mdStructureObject = new MdStructureObject();
            mdStructureObject.setName(mdDomainObject.getName());
            mdStructureObject.setDisplayName(mdDomainObject.getDisplayName());
            mdStructureObject.setDescription(mdDomainObject.getDescription());
            mdStructureObject.setNamespace(mdDomainObject.getNamespace());
            mdStructureObject.setUuid(mdDomainObject.getUuid());
            List<MdField> list = mdDomainObject.getFields();
            if (list != null) {
                mdStructureObject.setFields(new ArrayList<>(list));
            }

            List<MdMethod> list1 = mdDomainObject.getMethods();
            if (list1 != null) {
                mdStructureObject.setMethods(new ArrayList<>(list1));
            }

            mdStructureObject.setCommitId(mdDomainObject.getCommitId());
            mdStructureObject.setModule(mdDomainObject.getModule());
            mdStructureObject.setPresentableText(mdDomainObject.getPresentableText());
            mdStructureObject.setOrigin(mdDomainObject.getOrigin());
            mdStructureObject.setPlatformReadOnly(mdDomainObject.getPlatformReadOnly());
            mdStructureObject.setCodeName(mdDomainObject.getCodeName());
            mdStructureObject.setExt(mdDomainObject.getExt());
            mdStructureObject.setCodeInformation(mdDomainObject.getCodeInformation());
            mdStructureObject.setCodeSpec(mdDomainObject.getCodeSpec());
            mdStructureObject.setOwner(mdDomainObject.getOwner());
            mdStructureObject.setSimpleName(mdDomainObject.getSimpleName());
            mdStructureObject.setGenericsText(mdDomainObject.getGenericsText());
            mdStructureObject.setAdditionalInformation(mdDomainObject.getAdditionalInformation());
            mdStructureObject.setPkg(mdDomainObject.getPkg());
            // Merged into the structure object's own maps with the same null and duplicate-key
            // rules as above.
            if (mdStructureObject.getFieldMap() != null) {
                Map<String, MdField> map = mdDomainObject.getFieldMap();
                if (map != null) {
                    mdStructureObject.getFieldMap().putAll(map);
                }
            }

            if (mdStructureObject.getMethodMap() != null) {
                Map<String, MdMethod> map = mdDomainObject.getMethodMap();
                if (map != null) {
                    mdStructureObject.getMethodMap().putAll(map);
                }
            }

            if (mdStructureObject.getRelationshipMap() != null) {
                Map<String, MdRelationship> map = mdDomainObject.getRelationshipMap();
                if (map != null) {
                    mdStructureObject.getRelationshipMap().putAll(map);
                }
            }

            // No object type is set on this path, and the source property is left at whatever
            // MdStructureObject starts with.
            return mdStructureObject;
        }
    }
}
