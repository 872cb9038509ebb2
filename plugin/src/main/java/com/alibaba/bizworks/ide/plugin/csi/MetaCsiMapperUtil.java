/*
 * Turns metadata model elements (fields, relationships, method inputs, outputs and methods) into
 * JavaPoet specs and their Java source text. The field and method builders attach annotations made
 * by the annotation helpers below, and every free-text value those helpers emit passes through
 * encodeAnnoValue so that a blank value becomes an empty string. toMethodText drives toMethod,
 * which combines methodAnno, an optional extensionPointAnno, returnValueAnno and inputParams,
 * while toInterfaceMethodText and toClassMethodText only fix the isInterface flag. Types are
 * mapped by MdTypeGenUtils.toPoetType, and relatedAnno alone reads IDE state, namely the focused
 * project and its file-name index.
 */
package com.alibaba.bizworks.ide.plugin.csi;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ads.meta.lang.MdType;
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.ads.meta.lang.Multiplicity;
import com.alibaba.bizworks.ads.meta.lang.RelationshipType;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation;
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput;
import com.alibaba.bizworks.ads.meta.lang.element.MdParameter;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.RelationshipHandler;
import com.alibaba.bizworks.ide.plugin.domain.common.BwafAnnoMap;
import com.alibaba.bizworks.sync.core.csi.CsiTypeUtil;
import com.alibaba.bizworks.sync.core.csi.MdTypeGenUtils;
import com.google.common.collect.Lists;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.search.PsiShortNamesCache;
import com.squareup.javapoet.AnnotationSpec;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.TypeName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.lang.model.element.Modifier;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public final class MetaCsiMapperUtil {
    /**
     * Private constructor blocks instantiation; every member is static.
     */
    private MetaCsiMapperUtil(){

    }

    /**
     * Renders the FieldSpec from toField as declaration text, annotations first and then the
     * private field.
     */
    public static String toFieldText(final MdField field){
        return toField(field).toString();
    }

    public static String toFieldText(MdRelationship relationship) {
        return toField(relationship).toString();
    }

    public static FieldSpec toField(final MdField field){
        TypeName returnTypeName = MdTypeGenUtils.toPoetType(field.getTypeInfo());
        //设置字段类型和字段名
        FieldSpec.Builder fieldBuilder = FieldSpec.builder(
                returnTypeName, field.getName(), Modifier.PRIVATE);
        //设置字段的注解
        fieldBuilder.addAnnotation(fieldAnno(field));
        // 设置字段 各个不同类型不同注解
        if(Boolean.TRUE.equals(field.isRequired())){
            // The configuration switch picks the annotation package: when it is on,
            // javax.validation is used, otherwise the hibernate validator package.
            CustomConfigServiceI customConfigService = CustomConfigServiceI.getInstance();
            //设置字段注解@NotBlank
            if(field.getTypeInfo().getType().equals(MdType.STRING)){
                if(customConfigService.booleanValue("configurable.group.bizworks.settings.bothway.javax.field.check")) {
                    // ClassName.bestGuess splits the qualified name into package and simple name,
                    // and the annotation is added with no members.
                    fieldBuilder.addAnnotation(ClassName.bestGuess("javax.validation.constraints.NotBlank"));
                }
                else{
                    fieldBuilder.addAnnotation(ClassName.bestGuess("org.hibernate.validator.constraints.NotBlank"));
                }
            }
            // 设置字段注解@NotNull
            if(field.getTypeInfo().getType().equals(MdType.STRUCTURE_OBJECT)){
                if(customConfigService.booleanValue("configurable.group.bizworks.settings.bothway.javax.field.check")) {
                    fieldBuilder.addAnnotation(ClassName.bestGuess("javax.validation.constraints.NotNull"));
                }else{
                    fieldBuilder.addAnnotation(ClassName.bestGuess("org.hibernate.validator.constraints.NotBlank"));
                }
            }
            // 设置字段注解@NotEmpty
            if(field.getTypeInfo().getType().equals(MdType.LIST)){
                if(customConfigService.booleanValue("configurable.group.bizworks.settings.bothway.javax.field.check")) {
                    fieldBuilder.addAnnotation(ClassName.bestGuess("javax.validation.constraints.NotEmpty"));
                }else{
                    fieldBuilder.addAnnotation(ClassName.bestGuess("org.hibernate.validator.constraints.NotEmpty"));
                }
            }
        }

        return fieldBuilder.build();
    }

    /**
     * Builds a synthetic MdTypeInfo from the relationship instead of reading one, so that
     * toPoetType can map it like an ordinary field type.
     */
    public static FieldSpec toField(MdRelationship relationship) {
        // 根据关系的多重性构造字段类型：单个对象或对象列表
        MdTypeInfo mdTypeInfo = new MdTypeInfo();
        // A single-target multiplicity yields the related object's own type, for example Order; a
        // multi-target one yields List<Order>.
        if(!RelationshipHandler.isTargetMulti(relationship.getMultiplicity())) {
            mdTypeInfo.setCollectable(false);
            mdTypeInfo.setPrimitive(true);
            mdTypeInfo.setPresentableText(relationship.getRelatedObject().getName());
            mdTypeInfo.setType(MdType.DOMAIN_OBJECT);
            mdTypeInfo.setObjectName(relationship.getRelatedObject());
        }else{
            mdTypeInfo.setCollectable(true);
            mdTypeInfo.setPrimitive(true);
            mdTypeInfo.setPresentableText("List<" +
                    relationship.getRelatedObject().getName() +">");
            mdTypeInfo.setType(MdType.LIST);

            // The list needs one item type, built the same way as the single-target case, so the
            // generic argument resolves to the related domain object.
            List<MdTypeInfo> itemTypes = new ArrayList<>();
            MdTypeInfo itemType = new MdTypeInfo();
            itemType.setCollectable(false);
            itemType.setPrimitive(true);
            itemType.setPresentableText(relationship.getRelatedObject().getName());
            itemType.setType(MdType.DOMAIN_OBJECT);
            itemType.setObjectName(relationship.getRelatedObject());
            itemTypes.add(itemType);
            mdTypeInfo.setItemTypes(itemTypes);
        }

        TypeName returnTypeName = MdTypeGenUtils.toPoetType(mdTypeInfo);

        FieldSpec.Builder fieldBuilder = FieldSpec.builder(
                returnTypeName, relationship.getName(), Modifier.PRIVATE);
        //设置字段的注解
        AnnotationSpec annotationSpec = fieldAnno(relationship);
        // fieldAnno returns null when the relationship has no type, and the field is then emitted
        // without any annotation.
        if(annotationSpec != null) {
            fieldBuilder.addAnnotation(annotationSpec);
        }

        return fieldBuilder.build();
    }

    public static AnnotationSpec fieldAnno(MdField field){
        return fieldAnno(field.getDescription(), field.getDisplayName());
    }

    /**
     * Returns null when the relationship type is missing; otherwise the type is mapped through
     * BwafAnnoMap and the multiplicity chooses between CanBeNone and CanNotBeNone.
     */
    public static AnnotationSpec fieldAnno(MdRelationship relationship){
        RelationshipType relationshipType = relationship.getType();
        if (relationshipType == null) {
            return null;
        }
        String relationType = BwafAnnoMap.relationTypeToAnno1(relationshipType);
        Multiplicity multiplicity = relationship.getMultiplicity();
        if (RelationshipHandler.isTargetCanBeNone(multiplicity)) {
            return fieldAnno(relationship.getDescription(), relationship.getDisplayName(),
                    relationType, "com.alibaba.bizworks.core.specification.Field.RelationDetail.CanBeNone");
        } else {
            return fieldAnno(relationship.getDescription(), relationship.getDisplayName(),
                    relationType, "com.alibaba.bizworks.core.specification.Field.RelationDetail.CanNotBeNone");
        }

    }


    /**
     * relationType and relationDetail use $L, so they are written as raw code (constant
     * references), while desc and name use $S and are quoted and escaped; related is always true.
     */
    private static AnnotationSpec fieldAnno(String desc, String name, String relationType, String relationDetail){
        return AnnotationSpec
                .builder(MetaAnnoCsiType.FIELD)
                .addMember("desc","$S", encodeAnnoValue(desc))
                .addMember("name","$S", encodeAnnoValue(name))
                .addMember("relationType", "$L", relationType)
                .addMember("relationDetail", "$L", relationDetail)
                .addMember("related", "$L", true)
                .build();
    }

    /**
     * Plain field annotation with only desc and name, used for ordinary fields.
     */
    private static AnnotationSpec fieldAnno(String desc, String name){
        return AnnotationSpec
                .builder(MetaAnnoCsiType.FIELD)
                .addMember("desc","$S", encodeAnnoValue(desc))
                .addMember("name","$S", encodeAnnoValue(name))
                .build();
    }

    public static AnnotationSpec paramAnno(final MdInput input){
        // The display name becomes the annotation's name member and the description its desc
        // member.
        return paramAnno(input.getDisplayName(),input.getDescription(), input.isRequired());
    }

    /**
     * required is emitted with $L, so it appears as a bare true or false literal.
     */
    private static AnnotationSpec paramAnno(String name, String desc, boolean required){
        return AnnotationSpec
                .builder(MetaAnnoCsiType.PARAMETER)
                .addMember("desc", "$S", encodeAnnoValue(desc))
                .addMember("name","$S",encodeAnnoValue(name))
                .addMember("required","$L",required)
                .build();
    }
    public static AnnotationSpec methodAnno(final MdMethod method){
        // The code member takes method.getName(), while toMethod names the generated method from
        // getCodeName().
        return methodAnno(method.getDisplayName(),method.getDescription(),method.getName());
    }
    /**
     * Returns null when there are no extension point references, so callers must be ready to skip
     * the annotation.
     */
    public static AnnotationSpec relatedAnno(final MdOperation method){
        if (method.getExtensionPointRefs() != null) {
            return relatedAnno(method.getExtensionPointRefs());
        }
        return null;
    }

    public static AnnotationSpec extensionPointAnno(final MdMethod method) {
        // domain is the name of the module that owns the method's owner.
        return extensionPointAnno(method.getDisplayName(), method.getDescription(),method.getOwner().getModule().getName());
    }
    public static AnnotationSpec extensionPointAnno(String name, String desc,String domain) {
        return AnnotationSpec
                .builder(MetaAnnoCsiType.EXTENSION_POINT)
                .addMember("desc","$S", encodeAnnoValue(desc))
                .addMember("name","$S",encodeAnnoValue(name))
                .addMember("domain","$S",encodeAnnoValue(domain))
                .build();
    }

    /**
     * Builds to = {"pkg.Name#name", ...}; for a reference orderCheck found in OrderCheck.java
     * under package com.x, the entry is "com.x.OrderCheck#orderCheck", and two references give
     * {"com.x.A#a","com.y.B#b"}.
     */
    public static AnnotationSpec relatedAnno(List<MdReference> extensionPoints){
        try{
            AnnotationSpec.Builder builder = AnnotationSpec
                    .builder(MetaAnnoCsiType.RELATED);
            // Waits up to 2000 ms for the data context of the focused component; the project it
            // yields scopes the short-name file search.
            DataContext dataContext = DataManager.getInstance().getDataContextFromFocusAsync().blockingGet(2000);
            assert dataContext != null;
            Project project = dataContext.getData(CommonDataKeys.PROJECT);
            StringBuilder args = new StringBuilder();
            args.append("{\"");
            for (int i = 0;i < extensionPoints.size();i ++){
                MdReference mdReference = extensionPoints.get(i);
                // The first character is upper-cased to form the class file name, so orderCheck is
                // looked up as OrderCheck.java.
                String fileName = mdReference.getName().substring(0,1).toUpperCase() + mdReference.getName().substring(1);
                PsiFile[] filesByName = PsiShortNamesCache.getInstance(project).getFilesByName(fileName + ".java");
                // If any one reference has no matching file, the whole annotation is dropped and
                // null is returned.
                if (CollectionUtils.isEmpty(Lists.newArrayList(filesByName))){
                    return null;
                }
                // When several files share the name, the first match supplies the package.
                PsiJavaFile javaFile = (PsiJavaFile) filesByName[0];
                String packageName = javaFile.getPackageStatement().getPackageName();
                args.append(packageName);
                args.append(".");
                args.append(fileName);
                args.append("#");
                args.append(mdReference.getName());
                // Entries after the first are preceded by a quote-comma-quote separator, and the
                // last entry closes the quote and brace.
                if (i + 1 != extensionPoints.size()){
                    args.append("\",\"");
                }else{
                    args.append("\"}");
                }

            }

            // $L inserts the built text as raw code, so the quotes written above form the array
            // literal of string values.
            builder.addMember("to", "$L", args);
            return builder.build();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    private static AnnotationSpec methodAnno(String name, String desc, String codeName){
        return AnnotationSpec.builder(MetaAnnoCsiType.METHOD)
                .addMember("desc", "$S", encodeAnnoValue(desc))
                .addMember("name", "$S", encodeAnnoValue(name))
                .addMember("code", "$S", encodeAnnoValue(codeName))
                .build();
    }

    public static AnnotationSpec returnValueAnno(MdParameter parameter){
        return returnValueAnno(parameter.getDescription());
    }
    public static AnnotationSpec returnValueAnno(String desc){
        return AnnotationSpec.builder(MetaAnnoCsiType.RETURN_VALUE)
                .addMember("desc", "$S", encodeAnnoValue(desc))
                .build();
    }

    /**
     * Null, empty and whitespace-only input all become "", so $S never receives null; any other
     * text is returned unchanged, including its surrounding spaces.
     */
    private static String encodeAnnoValue(String originalStr) {
        if (StringUtils.isBlank(originalStr)) {
            return "";
        }
        return originalStr;
    }


    /**
     * Null or empty input gives an empty list; otherwise there is one ParameterSpec per input, in
     * the collection's iteration order.
     */
    public static List<ParameterSpec> inputParams(final Collection<MdInput> inputParameters){
        if(CollectionUtils.isEmpty(inputParameters)){
            return Collections.emptyList();
        }
        return inputParameters.stream()
                .map(MetaCsiMapperUtil::inputParam)
                .collect(Collectors.toList());
    }

    public static @NotNull
    ParameterSpec inputParam(final MdInput input){
        final TypeName inputType = MdTypeGenUtils.toPoetType(input.getTypeInfo());

        ParameterSpec spec = ParameterSpec.builder(inputType, input.getName())
                .addAnnotation(paramAnno(input))
                .build();
        return spec;

    }
    public static String toMethodText(final MdMethod method, boolean isInterface, boolean isExtensionPoint){
        MethodSpec methodSpec = toMethod(method, isInterface, isExtensionPoint);
        return methodSpec.toString();
    }

    private static @NotNull
    MethodSpec toMethod(final MdMethod method, boolean isInterface, boolean isExtensionPoint){
        MdOutput output = method.getOutput();
        MethodSpec.Builder methodBuilder = MethodSpec.methodBuilder(method.getCodeName());
        //设置方法类型中的注解
        methodBuilder.addAnnotation(methodAnno(method));
        if (method instanceof MdOperation){
        }
        if (isExtensionPoint) {
            methodBuilder.addAnnotation(extensionPointAnno(method));
        }

        //设置方法返回类型
        TypeName returnType;
        // A return type exists only when both the output and its type info are present; otherwise
        // the method is void and gets no ReturnValue annotation.
        if(output != null && output.getTypeInfo() != null){
            MdTypeInfo type = output.getTypeInfo();
            returnType = MdTypeGenUtils.toPoetType(type);
            // Class methods get a body such as "return null;" or "return 0;" from
            // CsiTypeUtil.getDefaultValue, while interface methods stay without a body.
            if (!isInterface) {
                methodBuilder.addCode("return $L;", CsiTypeUtil.getDefaultValue(returnType));
            }
            methodBuilder.addAnnotation(returnValueAnno(output));
        }else {
            //void
            returnType = TypeName.VOID;
        }
        methodBuilder.returns(returnType);

        methodBuilder.addParameters(inputParams(method.getInputs()));
        // Varargs is switched on when the last input's presentable text contains "...", for
        // example "String...".
        if (CollectionUtils.isNotEmpty(method.getInputs())){
            MdTypeInfo typeInfo = method.getInputs().get(method.getInputs().size() - 1).getTypeInfo();
            String presentableText = typeInfo == null ? null : typeInfo.getPresentableText();
            if (presentableText != null && presentableText.contains("...")){
                methodBuilder.varargs(true);
            }
        }

        // Only class methods get the public modifier; interface methods are emitted with no
        // modifiers.
        if(!isInterface) {
            methodBuilder.addModifiers(Modifier.PUBLIC);
        }

        return methodBuilder.build();
    }

    /**
     * Interface variant: the method has no body and no public modifier.
     */
    public static String toInterfaceMethodText(final MdMethod method, boolean isExtensionPoint){
        return toMethodText(method, true, isExtensionPoint);
    }

    /**
     * Class variant: the method is public and, when it returns something, gets a default return
     * statement.
     */
    public static String toClassMethodText(final MdMethod method, boolean isExtensionPoint){
        return toMethodText(method, false, isExtensionPoint);
    }

}
