/*
 * Defines the double dispatch for the ADL PSI tree: each element's accept method calls the visit
 * method for its own kind, and every visit method here forwards to a more general one. Specific
 * kinds go through a category method (member, model, relationship, type, literal or id), then
 * through visitCompositeElement, and finally reach the platform's visitElement. A subclass can
 * override at any level: overriding visitModel, for example, handles all five model kinds unless a
 * more specific method is also overridden. An override that does not call super stops the chain,
 * so the general handlers above it are not reached for that element.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.rel.PsiAdlRelationship;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Two categories route through another category before reaching the composite level: a literal
 * passes through visitLiteral and then visitExpression, and a member or model id passes through
 * visitId. So visitIntegerLiteral runs visitLiteral, visitExpression, visitCompositeElement and
 * then visitElement.
 */
public class PsiAdlVisitor extends PsiElementVisitor {

    public void visitAnnotation(@NotNull PsiAdlAnnotation o) {
        this.visitMember(o);
    }

    public void visitAnnotationAttr(@NotNull PsiAdlAnnotationAttr o) {
        this.visitMember(o);
    }

    public void visitApplicationServiceModel(@NotNull PsiAdlApplicationServiceModel o) {
        this.visitModel(o);
    }

    public void visitBooleanLiteral(@NotNull PsiAdlBooleanLiteral o) {
        this.visitLiteral(o);
    }

    public void visitBoundedContextModel(@NotNull PsiAdlBoundedContextModel o) {
        this.visitModel(o);
    }

    public void visitEntityModel(@NotNull PsiAdlEntityModel o) {
        this.visitModel(o);
    }

    /**
     * Literals reach this method as well, so an override here sees every literal kind as well as
     * plain expressions.
     */
    public void visitExpression(@NotNull PsiAdlExpression o) {
        this.visitCompositeElement(o);
    }

    public void visitField(@NotNull PsiAdlField o) {
        this.visitMember(o);
    }

    public void visitFunction(@NotNull PsiAdlFunction o) {
        this.visitMember(o);
    }

    /**
     * Both member ids and model ids pass through here on their way to the composite level.
     */
    public void visitId(@NotNull PsiAdlId o) {
        this.visitCompositeElement(o);
    }

    public void visitIndependentRelationship(@NotNull PsiAdlIndependentRelationship o) {
        this.visitRelationship(o);
    }

    public void visitInnerListType(@NotNull PsiAdlInnerListType o) {
        this.visitType(o);
    }

    public void visitInnerMapType(@NotNull PsiAdlInnerMapType o) {
        this.visitType(o);
    }

    public void visitIntegerLiteral(@NotNull PsiAdlIntegerLiteral o) {
        this.visitLiteral(o);
    }

    /**
     * Here the chain continues to visitExpression rather than going straight to the composite
     * level.
     */
    public void visitLiteral(@NotNull PsiAdlLiteral o) {
        this.visitExpression(o);
    }

    public void visitMemberId(@NotNull PsiAdlMemberId o) {
        this.visitId(o);
    }

    public void visitModelId(@NotNull PsiAdlModelId o) {
        this.visitId(o);
    }

    public void visitMemberRelationship(@NotNull PsiAdlMemberRelationship o) {
        this.visitRelationship(o);
    }

    public void visitModelExtents(@NotNull PsiAdlModelExtents o) {
        this.visitCompositeElement(o);
    }

    public void visitModelImplements(@NotNull PsiAdlModelImplements o) {
        this.visitCompositeElement(o);
    }

    public void visitModelType(@NotNull PsiAdlModelType o) {
        this.visitType(o);
    }

    public void visitNumberLiteral(@NotNull PsiAdlNumberLiteral o) {
        this.visitLiteral(o);
    }

    public void visitParameter(@NotNull PsiAdlParameter o) {
        this.visitMember(o);
    }

    public void visitPrimitiveType(@NotNull PsiAdlPrimitiveType o) {
        this.visitType(o);
    }

    public void visitRelationshipCardinality(@NotNull PsiAdlRelationshipCardinality o) {
        this.visitCompositeElement(o);
    }

    public void visitRelationshipKeyword(@NotNull PsiAdlRelationshipKeyword o) {
        this.visitCompositeElement(o);
    }

    public void visitRelationshipSource(@NotNull PsiAdlRelationshipSource o) {
        this.visitCompositeElement(o);
    }

    public void visitRelationshipSourceCardinality(@NotNull PsiAdlRelationshipSourceCardinality o) {
        this.visitCompositeElement(o);
    }

    public void visitRelationshipTarget(@NotNull PsiAdlRelationshipTarget o) {
        this.visitCompositeElement(o);
    }

    public void visitRelationshipTargetCardinality(@NotNull PsiAdlRelationshipTargetCardinality o) {
        this.visitCompositeElement(o);
    }

    public void visitStringLiteral(@NotNull PsiAdlStringLiteral o) {
        this.visitLiteral(o);
    }

    public void visitStructObjectModel(@NotNull PsiAdlStructObjectModel o) {
        this.visitModel(o);
    }

    /**
     * Inner list, inner map, model and primitive types all converge on this method.
     */
    public void visitType(@NotNull PsiAdlType o) {
        this.visitCompositeElement(o);
    }

    public void visitValueObjectModel(@NotNull PsiAdlValueObjectModel o) {
        this.visitModel(o);
    }

    /**
     * Annotations, annotation attributes, fields, functions and parameters all end up here.
     */
    public void visitMember(@NotNull PsiAdlMember o) {
        this.visitCompositeElement(o);
    }

    /**
     * The application service, bounded context, entity, struct object and value object models all
     * end up here.
     */
    public void visitModel(@NotNull PsiAdlModel o) {
        this.visitCompositeElement(o);
    }

    /**
     * Both independent and member relationships converge here, but the cardinality, keyword,
     * source and target parts skip it and go straight to visitCompositeElement.
     */
    public void visitRelationship(@NotNull PsiAdlRelationship o) {
        this.visitCompositeElement(o);
    }

    /**
     * This is the common end of every chain before the platform's generic visitElement, so an
     * override here sees each ADL element.
     */
    public void visitCompositeElement(@NotNull PsiAdlCompositeElement o) {
        this.visitElement(o);
    }
}
