// Stands in for the IDE's code style services, whose implementations the core lacks (it has no formatter):
// a plain Java formatter (whitespace where edits glued tokens together, lines indented by brace depth) that
// also does the IDE's postponed formatting of the parts a PSI edit added, the indent helper the core's tree
// edits call, and a JavaCodeStyleManager whose
// shortenClassReferences and addImport do the real work through the core's Java PSI, and the places where a new
// import or member goes (the core's Java helper leaves them "TODO").
package com.alibaba.bizworks.host

import com.intellij.core.CoreJavaCodeStyleManager
import com.intellij.core.CoreJavaPsiImplementationHelper
import com.intellij.lang.ASTFactory
import com.intellij.lang.ASTNode
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.TextRange
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.JavaTokenType
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiClassInitializer
import com.intellij.psi.PsiCodeBlock
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiField
import com.intellij.psi.PsiImportList
import com.intellij.psi.PsiImportStatementBase
import com.intellij.psi.PsiJavaCodeReferenceElement
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifierList
import com.intellij.psi.PsiPackageStatement
import com.intellij.psi.PsiStatement
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.Indent
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil
import com.intellij.psi.impl.source.codeStyle.IndentHelper
import com.intellij.psi.impl.source.tree.LeafElement
import com.intellij.psi.impl.source.tree.TreeElement
import com.intellij.psi.impl.source.tree.TreeUtil
import com.intellij.psi.JavaDocTokenType
import com.intellij.psi.javadoc.PsiDocComment
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ThrowableRunnable

internal class HostCodeStyleManager(private val project: Project) : CodeStyleManager() {
    private var disabled = 0

    override fun getProject() = project

    override fun reformat(element: PsiElement): PsiElement = reformat(element, false)

    override fun reformat(element: PsiElement, canChangeWhiteSpacesOnly: Boolean): PsiElement {
        element.containingFile?.let { format(it, element.textRange) }
        return element
    }

    override fun reformatRange(element: PsiElement, startOffset: Int, endOffset: Int): PsiElement = reformatRange(element, startOffset, endOffset, false)

    override fun reformatRange(element: PsiElement, startOffset: Int, endOffset: Int, canChangeWhiteSpacesOnly: Boolean): PsiElement {
        element.containingFile?.let { format(it, TextRange(startOffset, endOffset)) }
        return element
    }

    override fun reformatText(file: PsiFile, startOffset: Int, endOffset: Int) = format(file, TextRange(startOffset, endOffset))

    override fun reformatText(file: PsiFile, ranges: Collection<TextRange>) = ranges.sortedByDescending { it.startOffset }.forEach { format(file, it) }

    override fun adjustLineIndent(file: PsiFile, rangeToAdjust: TextRange) = format(file, rangeToAdjust)

    override fun adjustLineIndent(file: PsiFile, offset: Int): Int {
        format(file, TextRange(offset, offset))
        return offset
    }

    override fun adjustLineIndent(document: Document, offset: Int): Int =
        PsiDocumentManager.getInstance(project).getPsiFile(document)?.let { adjustLineIndent(it, offset) } ?: offset

    override fun isLineToBeIndented(file: PsiFile, offset: Int) = file.findElementAt(offset - 1) is PsiWhiteSpace

    override fun getLineIndent(file: PsiFile, offset: Int): String = " ".repeat(INDENT * depth(file, offset, file.findElementAt(offset)?.node))

    override fun getLineIndent(document: Document, offset: Int): String? = PsiDocumentManager.getInstance(project).getPsiFile(document)?.let { getLineIndent(it, offset) }

    override fun getIndent(text: String, fileType: FileType): Indent = throw UnsupportedOperationException("the host's plain formatter has no indent objects")

    override fun fillIndent(indent: Indent, fileType: FileType): String = throw UnsupportedOperationException("the host's plain formatter has no indent objects")

    override fun zeroIndent(): Indent = throw UnsupportedOperationException("the host's plain formatter has no indent objects")

    override fun reformatNewlyAddedElement(block: ASTNode, addedElement: ASTNode) = format(addedElement.psi.containingFile, addedElement.textRange)

    override fun isSequentialProcessingAllowed() = true

    override fun performActionWithFormatterDisabled(r: Runnable) = performActionWithFormatterDisabled(Computable { r.run() })

    override fun <T : Throwable?> performActionWithFormatterDisabled(r: ThrowableRunnable<T>) = performActionWithFormatterDisabled(Computable { r.run() })

    override fun <T : Any?> performActionWithFormatterDisabled(r: Computable<T>): T {
        disabled++
        try {
            return r.compute()
        } finally {
            disabled--
        }
    }

    /**
     * The IDE's postponed formatting, at the end of a command: where tree edits marked a leaf or generated whitespace,
     * the tokens around get the line breaks or space they need.
     */
    fun formatMarked(file: PsiFile) {
        if (file !is PsiJavaFile || disabled > 0 || !file.isValid) return
        val leaves = generateSequence(TreeUtil.findFirstLeaf(file.node)) { TreeUtil.nextLeaf(it) }.toList()
        val marked = leaves.filter { it is TreeElement && CodeEditUtil.isMarkedToReformatBefore(it) }
        val generated = leaves.filter { it.psi is PsiWhiteSpace && CodeEditUtil.isNodeGenerated(it) }
        marked.forEach { CodeEditUtil.markToReformatBefore(it, false) }
        generated.forEach { CodeEditUtil.setNodeGenerated(it, false) }
        (generated.mapNotNull { TreeUtil.nextLeaf(it) } + marked).distinct().filter { it.psi.isValid }.forEach(::separate)
    }

    /** The plain formatter: the whitespace between the tokens of [range], then every line start indented by its brace depth. */
    private fun format(file: PsiFile, range: TextRange) {
        if (file !is PsiJavaFile || disabled > 0) return
        fun leaves() = generateSequence(TreeUtil.findFirstLeaf(file.node)) { TreeUtil.nextLeaf(it) }
            .filter { it.textRange.endOffset >= range.startOffset && it.startOffset <= range.endOffset }.toList()
        leaves().filter { it.psi !is PsiWhiteSpace }.forEach(::separate)
        for (space in leaves().filter { it.psi is PsiWhiteSpace && it.textContains('\n') }) {
            val next = TreeUtil.nextLeaf(space) ?: continue
            val inDoc = PsiTreeUtil.getParentOfType(space.psi, PsiDocComment::class.java) != null
            val indent = " ".repeat(INDENT * depth(file, space.startOffset, next)) + if (inDoc && next.elementType in DOC_LINE_STARTS) " " else ""
            val text = "\n".repeat(space.text.count { it == '\n' }.coerceAtMost(2)) + indent
            if (space.text != text) (space as LeafElement).replaceWithText(text)
        }
    }

    /**
     * Gives [right] the whitespace it needs after the token before it: inserted where there is none, and where there is
     * some, replaced when a line break or blank line is missing (or, before a closing brace, when it differs).
     */
    private fun separate(right: ASTNode) {
        if (right.psi is PsiWhiteSpace) return
        val space = TreeUtil.prevLeaf(right)?.takeIf { it.psi is PsiWhiteSpace }
        val left = (if (space != null) TreeUtil.prevLeaf(space) else TreeUtil.prevLeaf(right)) ?: return
        if (PsiTreeUtil.getParentOfType(left.psi, PsiComment::class.java, false) != null) return
        val text = separator(left, right) ?: return
        if (space == null) {
            var anchor = right
            while (anchor.treePrev == null && anchor.treeParent?.treeParent != null) anchor = anchor.treeParent
            anchor.treeParent.addChild(ASTFactory.whitespace(text), anchor)
        } else if (text.count { it == '\n' } > space.text.count { it == '\n' } || right.elementType == JavaTokenType.RBRACE && space.text != text) {
            (space as LeafElement).replaceWithText(text)
        }
    }

    /**
     * The whitespace between [left] and [right]: line breaks inside braces (none between an empty pair), after a
     * statement, after a member's annotation (a space after a parameter's), an import (a blank line after the last one,
     * or the package statement), a field (a blank line after other members and before a method or class); else a space
     * where the tokens would run together.
     */
    private fun separator(left: ASTNode, right: ASTNode): String? {
        fun <T : PsiElement> endingAt(vararg types: Class<out T>) =
            PsiTreeUtil.getParentOfType(left.psi, *types)?.takeIf { TreeUtil.findLastLeaf(it.node) == left }
        fun brace(node: ASTNode, type: IElementType) = node.elementType == type && node.treeParent.psi.let { it is PsiCodeBlock || it is PsiClass }
        val annotation = endingAt(PsiAnnotation::class.java)?.takeIf { it.parent is PsiModifierList }
        val statement = endingAt(PsiImportStatementBase::class.java, PsiPackageStatement::class.java, PsiStatement::class.java)
        val member = endingAt(PsiMember::class.java)?.takeIf { it.parent is PsiClass }
        return when {
            brace(right, JavaTokenType.RBRACE) -> if (brace(left, JavaTokenType.LBRACE)) null else "\n" + lineIndent(right.treeParent.psi)
            brace(left, JavaTokenType.LBRACE) -> "\n" + lineIndent(left.treeParent.psi) + " ".repeat(INDENT)
            annotation != null -> if (annotation.parent.parent is PsiParameter) " " else "\n" + lineIndent(annotation)
            statement is PsiImportStatementBase && PsiTreeUtil.getParentOfType(right.psi, PsiImportStatementBase::class.java) != null -> "\n"
            statement is PsiStatement -> if (statement.parent is PsiCodeBlock) "\n" + lineIndent(statement) else null
            statement != null -> "\n\n"
            member != null -> (if (member is PsiField && nextMember(right) !is PsiMethod && nextMember(right) !is PsiClass) "\n" else "\n\n") + lineIndent(member)
            left.text.last().isJavaIdentifierPart() && right.text.first().isJavaIdentifierPart() -> " "
            else -> null
        }
    }

    /** The member of a class that [first] starts. */
    private fun nextMember(first: ASTNode) =
        PsiTreeUtil.getParentOfType(first.psi, PsiMember::class.java, false)?.takeIf { it.parent is PsiClass && TreeUtil.findFirstLeaf(it.node) == first }

    /** The whitespace that starts the line of [element]. */
    private fun lineIndent(element: PsiElement): String {
        val text = element.containingFile.text
        val start = text.lastIndexOf('\n', element.textRange.startOffset - 1) + 1
        return text.substring(start).takeWhile { it == ' ' || it == '\t' }
    }

    /** How many braces are open at [offset], one less when the line starts with a closing brace. */
    private fun depth(file: PsiFile, offset: Int, next: ASTNode?): Int {
        val open = generateSequence(TreeUtil.findFirstLeaf(file.node)) { TreeUtil.nextLeaf(it) }.takeWhile { it.startOffset < offset }
            .sumOf { when (it.elementType) { JavaTokenType.LBRACE -> 1; JavaTokenType.RBRACE -> -1; else -> 0 }.toInt() }
        return (open - if (next?.elementType == JavaTokenType.RBRACE) 1 else 0).coerceAtLeast(0)
    }

    private companion object {
        const val INDENT = 4
        val DOC_LINE_STARTS = setOf(JavaDocTokenType.DOC_COMMENT_LEADING_ASTERISKS, JavaDocTokenType.DOC_COMMENT_END)
    }
}

/** The core's JavaCodeStyleManager, with references shortened to imported simple names and imports added for real. */
internal class HostJavaCodeStyleManager(private val project: Project) : CoreJavaCodeStyleManager() {
    override fun shortenClassReferences(element: PsiElement): PsiElement {
        val refs = PsiTreeUtil.collectElementsOfType(element, PsiJavaCodeReferenceElement::class.java)
            .filter { it.isQualified && it.parent !is PsiJavaCodeReferenceElement && PsiTreeUtil.getParentOfType(it, PsiImportStatementBase::class.java, PsiPackageStatement::class.java) == null }
        for (ref in refs.sortedByDescending { it.textRange.startOffset }) {
            val cls = ref.resolve() as? PsiClass ?: continue
            val file = ref.containingFile as? PsiJavaFile ?: continue
            if (cls.qualifiedName != ref.qualifiedName || !addImport(file, cls)) continue
            val short = ref.referenceName + (ref.parameterList?.text ?: "")
            val replaced = ref.replace(JavaPsiFacade.getElementFactory(project).createReferenceFromText(short, ref))
            if (ref == element) return replaced
        }
        return element
    }

    override fun shortenClassReferences(element: PsiElement, flags: Int): PsiElement = shortenClassReferences(element)

    override fun shortenClassReferences(element: PsiElement, startOffset: Int, endOffset: Int) {
        PsiTreeUtil.collectElementsOfType(element, PsiJavaCodeReferenceElement::class.java)
            .filter { it.parent !is PsiJavaCodeReferenceElement && TextRange(startOffset, endOffset).contains(it.textRange) }
            .sortedByDescending { it.textRange.startOffset }.forEach { shortenClassReferences(it) }
    }

    /** Imports [refClass] into [file] unless its simple name already means it there; false when it means another class. */
    override fun addImport(file: PsiJavaFile, refClass: PsiClass): Boolean {
        val fqn = refClass.qualifiedName ?: return false
        val name = refClass.name ?: return false
        val imports = file.importList ?: return false
        val pkg = fqn.substringBeforeLast('.', "")
        if (imports.findSingleClassImportStatement(fqn) != null || pkg == file.packageName || pkg == "java.lang" && refClass.containingClass == null) return true
        val clash = file.classes.any { it.name == name } ||
            imports.importStatements.any { !it.isOnDemand && it.qualifiedName?.substringAfterLast('.') == name }
        if (clash) return false
        if (imports.findOnDemandImportStatement(pkg) != null && refClass.containingClass == null) return true
        imports.add(JavaPsiFacade.getElementFactory(project).createImportStatement(refClass))
        return true
    }
}

/** The core's Java PSI helper, placing a new import in name order (static ones last) and a new field after the fields, other members at the end. */
internal class HostJavaPsiImplementationHelper(project: Project) : CoreJavaPsiImplementationHelper(project) {
    override fun getDefaultImportAnchor(list: PsiImportList, statement: PsiImportStatementBase): ASTNode? {
        fun key(s: PsiImportStatementBase) = (if (s is com.intellij.psi.PsiImportStaticStatement) "1" else "0") + (s.importReference?.qualifiedName ?: "") + (if (s.isOnDemand) ".*" else "")
        return list.allImportStatements.firstOrNull { key(it) > key(statement) }?.node
    }

    override fun getDefaultMemberAnchor(aClass: PsiClass, member: PsiMember): PsiElement? =
        if (member is PsiField) aClass.children.firstOrNull { it is PsiMember && it !is PsiField || it is PsiClassInitializer } ?: aClass.rBrace
        else aClass.rBrace
}

/** How far an element stands in on its line (a tab counts four columns), which the core's tree edits note before they move it. */
internal class HostIndentHelper : IndentHelper() {
    override fun getIndent(file: PsiFile, element: ASTNode): Int = getIndent(file, element, false)

    override fun getIndent(file: PsiFile, element: ASTNode, includeNonSpace: Boolean): Int {
        val text = file.viewProvider.contents
        val start = element.startOffset.coerceAtMost(text.length)
        val line = text.subSequence(text.lastIndexOf('\n', start - 1) + 1, start)
        val counted = if (includeNonSpace || line.isBlank()) line else line.takeWhile { it == ' ' || it == '\t' }
        return counted.length + 3 * counted.count { it == '\t' }
    }
}
