/*
 * Implements the copier interface, which MapStruct's Mappers.getMapper locates by the interface
 * name plus the Impl suffix. The wrapper copy builds a new CodeInformation and passes its spec
 * through the spec copy, so the two methods nest. Each method returns null for null input.
 */
package com.alibaba.bizworks.ads.meta.lang.code;

import java.util.ArrayList;
import java.util.List;

public class CodeInfoCopierImpl implements CodeInfoCopier {

    @Override
    public CodeInfoSpec copy(CodeInfoSpec source) {
        if (source == null) {
            return null;
        }

        String qualifiedName = null;
        CodeSpecType type = null;
        qualifiedName = source.getQualifiedName();
        type = source.getType();

        // Qualified name and type go in through the constructor, and every other property is then
        // set from its matching getter.
        CodeInfoSpec codeInfoSpec = new CodeInfoSpec(qualifiedName, type);

        codeInfoSpec.setCanonicalText(source.getCanonicalText());
        codeInfoSpec.setPrimitive(source.isPrimitive());
        codeInfoSpec.setInterface(source.isInterface());
        codeInfoSpec.setEnum(source.isEnum());
        codeInfoSpec.setAnnotationType(source.isAnnotationType());
        codeInfoSpec.setArray(source.isArray());
        codeInfoSpec.setAbstract(source.isAbstract());
        codeInfoSpec.setTypeVar(source.isTypeVar());
        codeInfoSpec.setWildcard(source.isWildcard());
        codeInfoSpec.setSuper(source.isSuper());
        codeInfoSpec.setExtends(source.isExtends());
        codeInfoSpec.setBound(source.getBound());
        codeInfoSpec.setPkg(source.getPkg());
        codeInfoSpec.setName(source.getName());
        codeInfoSpec.setLastOptClient(source.getLastOptClient());
        codeInfoSpec.setFake(source.isFake());
        codeInfoSpec.setTypeParam(source.isTypeParam());
        codeInfoSpec.setParamReplace(source.isParamReplace());
        codeInfoSpec.setRealFqn(source.getRealFqn());
        codeInfoSpec.setWritable(source.isWritable());
        codeInfoSpec.setContainingClassFqn(source.getContainingClassFqn());
        codeInfoSpec.setInner(source.isInner());
        codeInfoSpec.setComponentType(source.getComponentType());
        codeInfoSpec.setDeepComponentType(source.getDeepComponentType());
        codeInfoSpec.setDeepComponentName(source.getDeepComponentName());
        codeInfoSpec.setPresentableText(source.getPresentableText());

        // The enum-constant list is put into a new ArrayList, so adding or removing entries on the
        // copy leaves the source list alone, but the EnumConstant elements are the same objects. A
        // null list is not set.
        List<EnumConstant> list = source.getEnumConstants();
        if (list != null) {
            codeInfoSpec.setEnumConstants(new ArrayList<>(list));
        }

        return codeInfoSpec;
    }

    @Override
    public CodeInformation copy(CodeInformation source) {
        if (source == null) {
            return null;
        }

        CodeInformation codeInformation = new CodeInformation();
        // A null spec comes back as null because of the null check at the top of the spec copy.
        codeInformation.setSpec(copy(source.getSpec()));
        codeInformation.setVersion(source.getVersion());

        return codeInformation;
    }
}
