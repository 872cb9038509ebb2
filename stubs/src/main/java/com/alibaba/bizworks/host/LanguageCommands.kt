// Stands in for the IDE's editor support of a plug-in's languages: registers the file types, parser definitions and
// language extensions that plugin.xml declares into the core (the file type registry, LanguageParserDefinitions and the
// other language extension points, ElementManipulators), and runs the editor features through them as typed commands
// (see README, "Start"): parse, highlight, complete, fold, braces, quotes, comment, rename, usages, structure, goto.
// A position is <file>:<offset> or <file>:<line>:<column> (1-based), the file relative to the project directory.
package com.alibaba.bizworks.host

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.core.CoreFileTypeRegistry
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.lang.Commenter
import com.intellij.lang.Language
import com.intellij.lang.LanguageCommenters
import com.intellij.lang.LanguageExtension
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lang.PairedBraceMatcher
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.findUsages.FindUsagesProvider
import com.intellij.lang.folding.CustomFoldingBuilderBase
import com.intellij.lang.folding.LanguageFolding
import com.intellij.lang.refactoring.NamesValidator
import com.intellij.lang.refactoring.RefactoringSupportProvider
import com.intellij.navigation.ChooseByNameContributorEx
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.highlighter.HighlighterIterator
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.psi.ElementManipulator
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNameIdentifierOwner
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiRecursiveElementWalkingVisitor
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectFiles
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.Processor
import com.intellij.util.indexing.FindSymbolParameters
import org.w3c.dom.Element
import java.io.File
import java.io.PrintStream

class LanguageCommands(private val project: Project, private val dir: File, private val out: PrintStream, private val create: (Class<*>) -> Any) {
    private val loader = LanguageCommands::class.java.classLoader

    /** The language extension points by plugin.xml tag: the core's own collectors where it has them, else one under the IDE's name. */
    private val points = mutableMapOf<String, LanguageExtension<*>>(
        "lang.parserDefinition" to LanguageParserDefinitions.INSTANCE,
        "lang.commenter" to LanguageCommenters.INSTANCE,
        "lang.foldingBuilder" to LanguageFolding.INSTANCE,
    )
    private val symbolContributors = mutableListOf<ChooseByNameContributorEx>()

    /** Registers one extension of plugin.xml when it is a file type, a language extension, a manipulator or a symbol contributor. */
    fun register(ext: Element): Boolean {
        val impl = ext.getAttribute("implementationClass").ifEmpty { ext.getAttribute("implementation") }
        when {
            ext.tagName == "fileType" -> {
                val cls = Class.forName(impl, true, loader)
                val type = (runCatching { cls.getDeclaredField(ext.getAttribute("fieldName")).apply { isAccessible = true }.get(null) }.getOrNull() ?: create(cls)) as FileType
                val registry = FileTypeRegistry.getInstance() as CoreFileTypeRegistry
                ext.getAttribute("extensions").split(';').filter { it.isNotBlank() }.forEach { registry.registerFileType(type, it.trim()) }
            }
            ext.tagName == "lang.elementManipulator" ->
                ElementManipulators.INSTANCE.addExplicitExtension(Class.forName(ext.getAttribute("forClass"), true, loader), instance(impl) as ElementManipulator<*>)
            ext.tagName == "gotoSymbolContributor" -> symbolContributors += instance(impl) as ChooseByNameContributorEx
            ext.hasAttribute("language") -> {
                val language = Language.findLanguageByID(ext.getAttribute("language")) ?: error("no language ${ext.getAttribute("language")}")
                @Suppress("UNCHECKED_CAST")
                (point(ext.tagName) as LanguageExtension<Any>).addExplicitExtension(language, instance(impl))
            }
            else -> return false
        }
        return true
    }

    private fun instance(impl: String) = create(Class.forName(impl, true, loader))

    private fun point(tag: String) = points.getOrPut(tag) { LanguageExtension<Any>("com.intellij.$tag") }

    /** The extension of [tag] for [language], or null when the language has none. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> feature(tag: String, language: Language): T? = point(tag).forLanguage(language) as T?

    /** Runs a language command; false when [name] is none of them. */
    fun command(name: String, arg: String?): Boolean {
        if (name !in COMMANDS) return false
        if (name == "goto") return true.also { goto(arg!!) }
        val (path, offset, rest) = position(arg!!)
        val file = psiFile(path)
        when (name) {
            "parse" -> parse(file, path)
            "highlight" -> highlight(file)
            "complete" -> complete(file, offset!!, path)
            "fold" -> fold(file)
            "braces" -> braces(file, offset!!)
            "quotes" -> quotes(file, offset!!)
            "comment" -> comment(file, offset!!)
            "rename" -> rename(file, offset!!, rest)
            "usages" -> usages(file, offset!!)
            "structure" -> structure(file)
        }
        return true
    }

    /** `<file>[:<offset> | :<line>:<column>] [rest]`. */
    private fun position(arg: String): Triple<String, Int?, String> {
        val spec = arg.substringBefore(' ')
        val rest = arg.substringAfter(' ', "")
        val parts = spec.split(':')
        val path = parts[0]
        val numbers = parts.drop(1).mapNotNull { it.toIntOrNull() }
        if (numbers.isEmpty()) return Triple(path, null, rest)
        val text = (if (File(path).isAbsolute) File(path) else File(dir, path)).readText()
        val lineStarts = listOf(0) + text.indices.filter { text[it] == '\n' }.map { it + 1 }
        val offset = if (numbers.size >= 2) lineStarts[numbers[0] - 1] + numbers[1] - 1 else numbers[0]
        return Triple(path, offset, rest)
    }

    private fun psiFile(path: String): PsiFile {
        val vf = StandardFileSystems.local().findFileByPath((if (File(path).isAbsolute) File(path) else File(dir, path)).absolutePath) ?: error("no file $path")
        return PsiManager.getInstance(project).findFile(vf) ?: error("no PSI for $path")
    }

    private fun at(file: PsiFile, offset: Int): String {
        val lc = StringUtil.offsetToLineColumn(file.text, offset)
        return "${lc.line + 1}:${lc.column + 1}"
    }

    /** parse: the syntax errors where they are, then the tree of composite nodes (leaves left out, errors as ERROR). */
    private fun parse(file: PsiFile, path: String) {
        val errors = PsiTreeUtil.collectElementsOfType(file, PsiErrorElement::class.java)
        out.println("[parse] $path: ${file.language.id}, ${errors.size} errors")
        errors.forEach { out.println("[parse] error at ${at(file, it.textRange.startOffset)}: ${it.errorDescription}") }
        file.children.filter { it.node.firstChildNode != null || it is PsiErrorElement }.forEach { out.println("[parse] ${tree(it)}") }
    }

    private fun tree(e: PsiElement): String {
        val name = if (e is PsiErrorElement) "ERROR" else e.node.elementType.toString()
        val children = e.children.filter { it.node.firstChildNode != null || it is PsiErrorElement }
        return if (children.isEmpty()) name else "$name(${children.joinToString(" ") { tree(it) }})"
    }

    /** highlight: the lexer's colours (syntax highlighter), the annotators' colours and errors, and the syntax errors. */
    private fun highlight(file: PsiFile) {
        val language = file.language
        feature<SyntaxHighlighterFactory>("lang.syntaxHighlighterFactory", language)?.getSyntaxHighlighter(project, file.virtualFile)?.let { highlighter ->
            val lexer = highlighter.highlightingLexer
            lexer.start(file.text)
            while (lexer.tokenType != null) {
                val keys = highlighter.getTokenHighlights(lexer.tokenType)
                if (keys.isNotEmpty()) out.println("[highlight] ${at(file, lexer.tokenStart)} '${lexer.tokenText()}' ${keys.joinToString()}")
                lexer.advance()
            }
        }
        val annotators = point("annotator").allForLanguage(language).map { it as Annotator }
        val holder = AnnotationHolder.Collector()
        file.accept(object : PsiRecursiveElementWalkingVisitor() {
            override fun visitElement(element: PsiElement) {
                annotators.forEach { it.annotate(element, holder) }
                super.visitElement(element)
            }
        })
        for (a in holder.annotations) {
            val what = a.message?.let { "${a.severity} $it" } ?: a.textAttributes.toString()
            out.println("[annotate] ${at(file, a.range.startOffset)} '${a.range.substring(file.text)}' $what")
        }
        PsiTreeUtil.collectElementsOfType(file, PsiErrorElement::class.java)
            .forEach { out.println("[highlight] ERROR ${at(file, it.textRange.startOffset)}: ${it.errorDescription}") }
    }

    private fun com.intellij.lexer.Lexer.tokenText() = bufferSequence.subSequence(tokenStart, tokenEnd).toString().replace("\n", "\\n")

    /**
     * complete: as the IDE does, on a copy of the file with the dummy identifier typed at the caret: every completion
     * contributor of the language, then the variants of the reference there; items that match the typed prefix.
     */
    private fun complete(file: PsiFile, offset: Int, path: String) {
        val text = file.text
        val copy = PsiFileFactory.getInstance(project).createFileFromText(file.name, file.language, text.substring(0, offset) + DUMMY + text.substring(offset))
        val position = copy.findElementAt(offset) ?: return out.println("[complete] nothing at $offset")
        val prefix = position.text.substring(0, offset - position.textRange.startOffset)
        val result = CompletionResultSet(prefix)
        val parameters = CompletionParameters(position, file, CompletionType.BASIC, offset)
        point("completion.contributor").allForLanguage(file.language).forEach { (it as CompletionContributor).fillCompletionVariants(parameters, result) }
        copy.findReferenceAt(offset)?.variants?.forEach { result.addElement(it as? LookupElement ?: LookupElementBuilder.create(it.toString())) }
        out.println("[complete] $path ${at(file, offset)} '$prefix': " + result.elements.map { it.lookupString }.distinct().joinToString(", "))
    }

    /** fold: the regions of the language's folding builder, with their placeholders. */
    private fun fold(file: PsiFile) {
        val builder = feature<CustomFoldingBuilderBase>("lang.foldingBuilder", file.language) ?: return out.println("[fold] no folding builder")
        val document = FileDocumentManager.getInstance().getDocument(file.virtualFile)
        for (d in builder.buildFoldRegions(file, document, false)) {
            val collapsed = if (builder.isCollapsedByDefault(d.element)) " collapsed" else ""
            out.println("[fold] ${at(file, d.range.startOffset)}-${at(file, d.range.endOffset)} ${d.element.elementType} '${builder.getPlaceholderText(d.element, d.range)}'$collapsed")
        }
    }

    private class Token(private val type: IElementType, private val start: Int, private val end: Int) : HighlighterIterator {
        override fun getTokenType() = type
        override fun getStart() = start
        override fun getEnd() = end
    }

    /** The tokens of the file, as the editor's highlighter lexes it. */
    private fun tokens(file: PsiFile): List<Token> {
        val lexer = feature<SyntaxHighlighterFactory>("lang.syntaxHighlighterFactory", file.language)!!.getSyntaxHighlighter(project, file.virtualFile).highlightingLexer
        lexer.start(file.text)
        val tokens = mutableListOf<Token>()
        while (lexer.tokenType != null) {
            tokens += Token(lexer.tokenType!!, lexer.tokenStart, lexer.tokenEnd)
            lexer.advance()
        }
        return tokens
    }

    /** braces: the brace at the caret and the one it pairs with (the language's brace matcher; nested pairs counted). */
    private fun braces(file: PsiFile, offset: Int) {
        val pairs = feature<PairedBraceMatcher>("lang.braceMatcher", file.language)?.pairs ?: emptyArray()
        val tokens = tokens(file)
        val i = tokens.indexOfFirst { offset >= it.start && offset < it.end }
        val token = tokens.getOrNull(i) ?: return out.println("[braces] no token at ${at(file, offset)}")
        val pair = pairs.firstOrNull { it.leftBraceType == token.tokenType || it.rightBraceType == token.tokenType }
            ?: return out.println("[braces] ${token.tokenType} at ${at(file, offset)} is no brace")
        val forward = pair.leftBraceType == token.tokenType
        var depth = 0
        val range = if (forward) (i until tokens.size) else (i downTo 0)
        for (j in range) {
            val t = tokens[j].tokenType
            if (t == token.tokenType) depth++ else if (t == (if (forward) pair.rightBraceType else pair.leftBraceType)) depth--
            if (depth == 0) return out.println("[braces] ${token.tokenType} at ${at(file, token.start)} matches ${t} at ${at(file, tokens[j].start)}")
        }
        out.println("[braces] ${token.tokenType} at ${at(file, token.start)} has no match")
    }

    /** quotes: whether the quote at the caret opens or closes a literal (the language's quote handler), and its other end. */
    private fun quotes(file: PsiFile, offset: Int) {
        val handler = feature<SimpleTokenSetQuoteHandler>("lang.quoteHandler", file.language) ?: return out.println("[quotes] no quote handler")
        val text = file.text
        val token = tokens(file).firstOrNull { offset >= it.start && offset < it.end }
        val closes = { t: Token -> t.end - 1 > t.start && text[t.end - 1] == '"' && handler.isClosingQuote(t, t.end - 1) }
        when {
            token == null || text[offset] != '"' -> out.println("[quotes] no quote at ${at(file, offset)}")
            handler.isOpeningQuote(token, offset) ->
                out.println("[quotes] ${token.tokenType} opens at ${at(file, offset)}, " + if (closes(token)) "closes at ${at(file, token.end - 1)}" else "not closed")
            handler.isClosingQuote(token, offset) -> out.println("[quotes] ${token.tokenType} closes at ${at(file, offset)}, opened at ${at(file, token.start)}")
            else -> out.println("[quotes] the quote at ${at(file, offset)} is inside ${token.tokenType}")
        }
    }

    /** comment: toggles the line comment (the language's commenter) on the line of the caret; prints the line as it becomes. */
    private fun comment(file: PsiFile, offset: Int) {
        val prefix = feature<Commenter>("lang.commenter", file.language)?.lineCommentPrefix ?: return out.println("[comment] no line comment")
        val text = file.text
        val start = text.lastIndexOf('\n', offset - 1) + 1
        val line = text.substring(start, text.indexOf('\n', start).let { if (it < 0) text.length else it })
        val toggled = if (line.trimStart().startsWith(prefix)) line.replaceFirst(prefix, "") else prefix + line
        out.println("[comment] line ${at(file, start).substringBefore(':')}: $toggled")
    }

    /** The named declaration at the caret: the one whose name is there, else what the reference there resolves to. */
    private fun target(file: PsiFile, offset: Int): PsiElement? {
        val leaf = file.findElementAt(offset) ?: return null
        val owner = PsiTreeUtil.getParentOfType(leaf, PsiNameIdentifierOwner::class.java, false)
        if (owner?.nameIdentifier?.textRange?.contains(offset) == true) return owner
        return file.findReferenceAt(offset)?.resolve()
    }

    /** The references to [target] in the project's files of its language (the work of a references search). */
    private fun references(target: PsiElement): List<PsiReference> {
        val manager = PsiManager.getInstance(project)
        return ProjectFiles.allFiles(project)
            .filter { (FileTypeRegistry.getInstance().getFileTypeByFile(it) as? LanguageFileType)?.language == target.language }
            .mapNotNull { manager.findFile(it) }
            .flatMap { f -> PsiTreeUtil.collectElements(f) { it !is PsiWhiteSpace }.flatMap { it.references.asList() } }
            .filter { it.isReferenceTo(target) }
    }

    /** usages: what the language's find-usages provider says of the declaration at the caret, and where it is used. */
    private fun usages(file: PsiFile, offset: Int) {
        val target = target(file, offset) ?: return out.println("[usages] no declaration at ${at(file, offset)}")
        val provider = feature<FindUsagesProvider>("lang.findUsagesProvider", file.language)
        if (provider == null || !provider.canFindUsagesFor(target)) return out.println("[usages] not available for ${target.text.lines().first()}")
        val refs = references(target)
        out.println("[usages] ${provider.getType(target)} ${provider.getDescriptiveName(target)}: ${refs.size} usages")
        refs.forEach { r -> out.println("[usages]   ${r.element.containingFile.name} ${at(r.element.containingFile, r.absoluteRange.startOffset)} ${r.canonicalText}") }
    }

    /** rename: in-place rename of the declaration at the caret, when the language's refactoring support allows it; prints the files changed. */
    private fun rename(file: PsiFile, offset: Int, newName: String) {
        val target = target(file, offset) as? PsiNamedElement ?: return out.println("[rename] nothing to rename at ${at(file, offset)}")
        val support = feature<RefactoringSupportProvider>("lang.refactoringSupport", file.language)
        if (support == null || !support.isMemberInplaceRenameAvailable(target, file.findElementAt(offset))) return out.println("[rename] not available for ${target.name}")
        val validator = feature<NamesValidator>("lang.namesValidator", file.language)
        if (validator != null && !validator.isIdentifier(newName, project)) return out.println("[rename] '$newName' is not a valid name")
        val oldName = target.name
        val refs = references(target)
        val files = (refs.map { it.element.containingFile } + target.containingFile).distinct()
        out.println("[rename] $oldName -> $newName: ${refs.size} usages")
        com.intellij.openapi.command.WriteCommandAction.runWriteCommandAction(project) {
            refs.forEach { it.handleElementRename(newName) }
            target.setName(newName)
        }
        files.forEach { f -> out.println("[rename] ${f.name}:\n${f.text}") }
    }

    /** structure: the tree of the language's structure view. */
    private fun structure(file: PsiFile) {
        val factory = feature<PsiStructureViewFactory>("lang.psiStructureViewFactory", file.language) ?: return out.println("[structure] no structure view")
        val model = (factory.getStructureViewBuilder(file) as TreeBasedStructureViewBuilder).createStructureViewModel(null)
        fun show(element: TreeElement, depth: Int) {
            element.children.forEach { out.println("[structure] " + "  ".repeat(depth) + presentableText(it)); show(it, depth + 1) }
        }
        out.println("[structure] ${file.name}")
        show(model.root, 1)
    }

    /** The presentation's text (the core's ItemPresentation lacks the method, so it is called by name), else the element's name. */
    private fun presentableText(element: TreeElement): String? = runCatching {
        val p = element.presentation
        p.javaClass.getMethod("getPresentableText").apply { isAccessible = true }.invoke(p) as String?
    }.getOrNull() ?: ((element as? com.intellij.ide.structureView.StructureViewTreeElement)?.value as? PsiNamedElement)?.name

    /** goto: the symbols of every go-to-symbol contributor whose name contains the pattern, with where they are. */
    private fun goto(pattern: String) {
        val names = linkedSetOf<String>()
        symbolContributors.forEach { it.processNames(Processor { n -> names += n; true }, GlobalSearchScope.projectScope(project), null) }
        val found = names.filter { it.contains(pattern, ignoreCase = true) }
        for (name in found) for (c in symbolContributors) c.processElementsWithName(name, Processor { item: NavigationItem ->
            out.println("[goto] $name ${item.presentation?.locationString ?: ""}".trimEnd()); true
        }, FindSymbolParameters.wrap(pattern, project, false))
        if (found.isEmpty()) out.println("[goto] no symbol matches $pattern")
    }

    companion object {
        val COMMANDS = setOf("parse", "highlight", "complete", "fold", "braces", "quotes", "comment", "rename", "usages", "structure", "goto")

        /** What the IDE types at the caret of the file copy that completion runs on. */
        const val DUMMY = "IntellijIdeaRulezzz "
    }
}
