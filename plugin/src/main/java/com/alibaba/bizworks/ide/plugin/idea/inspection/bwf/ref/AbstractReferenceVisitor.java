/*
 * An IntelliJ inspection visitor reports application service classes and structure object classes
 * whose member types name a platform domain object class. doVisitClass first checks that BizWorks
 * is enabled and that the class matches application service or structure object metadata. It then
 * builds fully qualified names of platform domain object classes from the project metadata cache
 * and the short-name class index. For each name it checks method return and parameter types for
 * services, and field types and the superclass for structure objects. Matching is purely textual,
 * through mentionsType on canonical type text.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.bwf.ref;

import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.MetadataCaches;
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseBwfInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMetaInspectionVisitor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.compress.utils.Lists;
import org.jetbrains.annotations.NotNull;

/**
 * Flags application service methods and structure object fields or superclasses whose types
 * mention a platform domain object class.
 */
public abstract class AbstractReferenceVisitor<T extends MdFile> extends AbstractMetaInspectionVisitor<T> {

    @Override
    public void doVisitClass(@NotNull PsiClass psiClass) {
        Project project = psiClass.getProject();
        //没有启用BizWorks
        if (!BaseBwfInspection.bizworksEnable(project)) {
            return;
        }
        T metadata = findMatchMeta(psiClass);
        //Application or structure
        if (Objects.isNull(metadata)) {
            return;
        }
        // Only application service and structure object metadata are checked.
        if (!(metadata instanceof MdApplicationService) && !(metadata instanceof MdStructureObject)) {
            return;
        }
        //首先判断当前是否存在对领域对象引用
        List<String> domainPackages = getDomainPackages(project);
        // Each entry is a fully qualified class name, so one member can be reported once for each
        // entry it matches.
        for (String realDomainPackages : domainPackages) {
            //Application or structure
            if (metadata instanceof MdApplicationService) {
                //判断方法引用
                checkMethodReference(psiClass, realDomainPackages);
            }
            // This is a separate if, not an else-if, so metadata of both kinds would get the
            // method, field and superclass checks.
            if (metadata instanceof MdStructureObject) {
                //判断字段引用
                checkFieldsReference(psiClass, realDomainPackages);
                //判断parent引用
                checkParentsReference(psiClass, realDomainPackages);
            }
        }

    }

    /**
     * structure 字段引用类型检测
     */
    private void checkFieldsReference(PsiClass psiClass, String domainObjectPackage) {
        PsiField[] fields = psiClass.getFields();
        for (PsiField field : fields) {
            // Canonical text spells out generic arguments with qualified names, so a field typed
            // Map<String, com.x.Order> is still caught.
            String canonicalText = field.getType().getCanonicalText();
            // The name must appear whole in the canonical text, so List<com.x.Order> matches
            // "com.x.Order", but com.x.OrderItem does not.
            if (mentionsType(canonicalText, domainObjectPackage)) {
                registerFieldError(field, InspectionErrorType.FIELD_TYPE, field, domainObjectPackage);
            }
        }
    }

    /**
     * structure 父类引用类型检测
     */
    private void checkParentsReference(PsiClass psiClass, String domainObjectPackage) {
        // Throws if the class has no superclass.
        String qualifiedName = Objects.requireNonNull(psiClass.getSuperClass()).getQualifiedName();
        // The assertion runs only when assertions are enabled; otherwise a null name reaches
        // mentionsType, whose indexOf call on it would throw.
        assert qualifiedName != null;
        if (mentionsType(qualifiedName, domainObjectPackage)) {
            registerClassError(psiClass, InspectionErrorType.CLASS_PARENT_TYPE, psiClass, domainObjectPackage);
        }
    }

    /**
     * application 方法引用类型检测
     */
    private void checkMethodReference(PsiClass psiClass, String domainObjectPackage) {
        PsiMethod[] methods = psiClass.getMethods();
        for (PsiMethod method : methods) {
            //构造方法没有返回类型
            if (method.getReturnType() != null) {
                // getReturnType is called a second time here and is known to be non-null from the
                // check above.
                String canonicalText = method.getReturnType().getCanonicalText();
                if (mentionsType(canonicalText, domainObjectPackage)) {
                    registerMethodError(method, InspectionErrorType.METHOD_TYPE, method, domainObjectPackage);
                }
            }
            // Constructors still reach this loop, so their parameters are checked even though
            // their return type is skipped.
            PsiParameter[] parameters = method.getParameterList().getParameters();
            for (PsiParameter parameter : parameters) {
                String paramCanonicalText = parameter.getType().getCanonicalText();
                if (mentionsType(paramCanonicalText, domainObjectPackage)) {
                    // The error is registered on the parameter itself, not on the method.
                    registerError(parameter, InspectionErrorType.METHOD_PARAM_TYPE, parameter, domainObjectPackage);
                }
            }

        }
    }

    /**
     * Returns true if any occurrence of qualifiedName in text stands as a whole name. For
     * "java.util.List<com.x.Order>" and "com.x.Order", the match at index 15 has '<' before it and
     * '>' after it, so it counts. "com.x.OrderItem" fails because 'I' follows the name, and
     * "a.com.x.Order" fails because '.' precedes it.
     */
    private static boolean mentionsType(String text, String qualifiedName) {
        int from = text.indexOf(qualifiedName);
        while (from >= 0) {
            int end = from + qualifiedName.length();
            boolean startOk = from == 0 || !isNamePart(text.charAt(from - 1));
            // A following "..." is allowed so that varargs such as "com.x.Order..." match, even
            // though '.' normally counts as part of a name.
            boolean endOk = end == text.length() || text.startsWith("...", end) || !isNamePart(text.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Moving on by one character, rather than by the name length, means no later or
            // overlapping occurrence is skipped.
            from = text.indexOf(qualifiedName, from + 1);
        }
        return false;
    }

    /**
     * Dots count as name characters, so a nested class such as "com.x.Order.Line" or a longer
     * package prefix does not match the bare name.
     */
    private static boolean isNamePart(char c) {
        return c == '.' || Character.isJavaIdentifierPart(c);
    }

    /**
     * 获取领域对象的包名称集合
     */
    private List<String> getDomainPackages(Project project) {
        //项目中所有领域对象的名称
        MetadataCaches instance = (MetadataCaches) project.getService(MetadataCachesService.class);
        // Only the values are used; the map keys play no part in the result.
        Map<String, MdDomainObject> mdDomainObjectMap = instance.getMdMap(MdKind.DOMAIN_OBJECT);
        List<String> domainObjectNames = Lists.newArrayList();
        mdDomainObjectMap.forEach((k, v) -> {
            // Only domain objects marked as platform are collected.
            if (v.isPlatform()){
                domainObjectNames.add(v.getName());
            }
        });
        ArrayList<String> domainObjectPackages = Lists.newArrayList();
        for (String domainObjectName : domainObjectNames) {
            // Searches by short name in the project and its libraries, so every class with that
            // name adds an entry.
            PsiClass[] classesByName = PsiShortNamesCache
                    .getInstance(project).getClassesByName(domainObjectName, GlobalSearchScope.allScope(project));
            // Classes whose containing file is not a PsiJavaFile, such as classes from other JVM
            // languages, add no entry.
            for (PsiClass aClass : classesByName) {
                PsiFile containingFile = aClass.getContainingFile();
                if (containingFile instanceof PsiJavaFile) {
                    PsiJavaFile javaFile = (PsiJavaFile)containingFile;
                    PsiPackage psiPackage = JavaPsiFacade.getInstance(project).findPackage(javaFile.getPackageName());
                    // Package plus short name, e.g. "com.x" + "." + "Order" -> "com.x.Order".
                    domainObjectPackages.add(psiPackage.getQualifiedName() + "." + domainObjectName);
                }
            }
        }
        // The list can hold duplicates when two platform domain objects share a name. It is empty
        // when no domain object is marked as platform, and then doVisitClass runs no checks.
        return domainObjectPackages;
    }

}
