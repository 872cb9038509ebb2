// Stand-in for the YAML plug-in's parser definition, lexer, parser and element types: the PSI tree of
// a YAML file is built from SnakeYAML's node tree, with the nodes' real text offsets (documents,
// mappings, key-values, sequences, sequence items and scalars become composite PSI elements).
package org.jetbrains.yaml

import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.lexer.LexerBase
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import org.jetbrains.yaml.psi.impl.YAMLBlockScalarImpl
import org.jetbrains.yaml.psi.impl.YAMLDocumentImpl
import org.jetbrains.yaml.psi.impl.YAMLFileImpl
import org.jetbrains.yaml.psi.impl.YAMLKeyValueImpl
import org.jetbrains.yaml.psi.impl.YAMLMappingImpl
import org.jetbrains.yaml.psi.impl.YAMLPlainTextImpl
import org.jetbrains.yaml.psi.impl.YAMLQuotedTextImpl
import org.jetbrains.yaml.psi.impl.YAMLSequenceImpl
import org.jetbrains.yaml.psi.impl.YAMLSequenceItemImpl
import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.error.Mark
import org.yaml.snakeyaml.nodes.MappingNode
import org.yaml.snakeyaml.nodes.Node
import org.yaml.snakeyaml.nodes.ScalarNode
import org.yaml.snakeyaml.nodes.SequenceNode
import java.io.StringReader
import java.util.IdentityHashMap
import java.util.TreeSet

/**
 * The plug-in keeps its element types in an interface under other names, such as KEY_VALUE_PAIR
 * and SCALAR_PLAIN_VALUE, and its tokens, COLON and COMMENT among them, in YAMLTokenTypes; these
 * types exist only for this stub's tree.
 */
object YAMLElementTypes {
    @JvmField val FILE = IFileElementType("YAML_FILE", YAMLLanguage.INSTANCE)
    @JvmField val DOCUMENT = IElementType("DOCUMENT", YAMLLanguage.INSTANCE)
    @JvmField val MAPPING = IElementType("MAPPING", YAMLLanguage.INSTANCE)
    @JvmField val KEY_VALUE = IElementType("KEY_VALUE", YAMLLanguage.INSTANCE)
    @JvmField val SEQUENCE = IElementType("SEQUENCE", YAMLLanguage.INSTANCE)
    @JvmField val SEQUENCE_ITEM = IElementType("SEQUENCE_ITEM", YAMLLanguage.INSTANCE)
    @JvmField val SCALAR_PLAIN = IElementType("SCALAR_PLAIN", YAMLLanguage.INSTANCE)
    @JvmField val SCALAR_QUOTED = IElementType("SCALAR_QUOTED", YAMLLanguage.INSTANCE)
    /**
     * Both block styles, literal (|) and folded (>), share this type and YAMLBlockScalarImpl here,
     * where the plug-in has one element type and PSI class for each.
     */
    @JvmField val SCALAR_BLOCK = IElementType("SCALAR_BLOCK", YAMLLanguage.INSTANCE)

    /** Tokens: text pieces between node boundaries, the ':' of a key-value, and '#' comments. */
    @JvmField val TEXT = IElementType("TEXT", YAMLLanguage.INSTANCE)
    @JvmField val COLON = IElementType("COLON", YAMLLanguage.INSTANCE)
    @JvmField val COMMENT = IElementType("COMMENT", YAMLLanguage.INSTANCE)
}

/** SnakeYAML's view of a text: its documents' root nodes, with offsets turned into char offsets. */
internal class YamlStructure(val text: String) {
    val roots: List<Node>
    private val hasSurrogates = text.any { Character.isSurrogate(it) }

    init {
        val nodes = ArrayList<Node>()
        try {
            val yaml = Yaml(LoaderOptions())
            for (node in yaml.composeAll(StringReader(text))) {
                if (node != null) nodes.add(node)
            }
        } catch (e: Exception) {
            // Invalid YAML: the documents read before the error are kept.
        }
        roots = nodes
    }

    fun offset(mark: Mark?): Int {
        mark ?: return 0
        val cp = mark.index
        val off = if (hasSurrogates) text.offsetByCodePoints(0, minOf(cp, text.codePointCount(0, text.length))) else cp
        return off.coerceIn(0, text.length)
    }

    fun start(node: Node) = offset(node.startMark)

    fun end(node: Node) = offset(node.endMark)

    /** Offset just after the ':' that follows a key ending at keyEnd, or keyEnd when none is found. */
    fun colonAfter(keyEnd: Int): Int {
        var i = keyEnd
        while (i < text.length && (text[i] == ' ' || text[i] == '\t')) i++
        return if (i < text.length && text[i] == ':') i + 1 else keyEnd
    }

    /** Offset of the '-' that opens a block sequence item starting at itemStart, or null. */
    fun dashBefore(itemStart: Int, limit: Int): Int? {
        var i = itemStart - 1
        while (i >= limit && (text[i] == ' ' || text[i] == '\t' || text[i] == '\n' || text[i] == '\r')) i--
        return if (i >= limit && text[i] == '-') i else null
    }

    /** Every offset where a PSI element starts or ends. */
    fun boundaries(): Set<Int> {
        val cuts = TreeSet<Int>()
        val seen = IdentityHashMap<Node, Boolean>()
        fun walk(node: Node, limit: Int) {
            if (seen.put(node, true) != null) return
            val s = start(node)
            val e = end(node)
            cuts.add(s); cuts.add(e)
            when (node) {
                is MappingNode -> for (t in node.value) {
                    val ke = end(t.keyNode)
                    cuts.add(start(t.keyNode)); cuts.add(ke)
                    val colon = colonAfter(ke)
                    if (colon > ke) cuts.add(colon - 1)
                    cuts.add(colon)
                    walk(t.valueNode, s)
                }
                is SequenceNode -> for (item in node.value) {
                    val itemStart = start(item)
                    // The '-' of a block item becomes a lone TEXT token, where the plug-in's lexer
                    // yields a sequence-marker token.
                    dashBefore(itemStart, s)?.let { cuts.add(it); cuts.add(it + 1) }
                    walk(item, s)
                }
                else -> {}
            }
        }
        roots.forEach { walk(it, 0) }
        return cuts
    }
}

class YAMLLexer : LexerBase() {
    private var buffer: CharSequence = ""
    private var starts = IntArray(0)
    private var ends = IntArray(0)
    private var types = arrayOf<IElementType>()
    private var index = 0
    private var bufferEnd = 0

    /**
     * Unlike the plug-in's flex-based lexer, which scans YAML token by token, this stub parses the
     * whole range with SnakeYAML and cuts it at node edges, whitespace changes and comments, so it
     * yields only TEXT, COLON, COMMENT and white-space tokens.
     */
    override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
        this.buffer = buffer
        this.bufferEnd = endOffset
        val text = buffer.subSequence(startOffset, endOffset).toString()
        val cuts = TreeSet<Int>(YamlStructure(text).boundaries())
        cuts.add(0); cuts.add(text.length)
        // whitespace runs and comments become tokens of their own
        var i = 0
        while (i < text.length) {
            if (i > 0 && text[i].isWhitespace() != text[i - 1].isWhitespace()) cuts.add(i)
            if (text[i] == '#' && (i == 0 || text[i - 1].isWhitespace())) {
                cuts.add(i)
                var j = i
                while (j < text.length && text[j] != '\n') j++
                cuts.add(j)
                // nothing inside a comment is a boundary
                cuts.subSet(i + 1, j).clear()
                i = j
                continue
            }
            i++
        }
        val s = ArrayList<Int>()
        val e = ArrayList<Int>()
        val t = ArrayList<IElementType>()
        val list = cuts.filter { it in 0..text.length }
        for (k in 0 until list.size - 1) {
            val a = list[k]
            val b = list[k + 1]
            if (a >= b) continue
            val piece = text.substring(a, b)
            s.add(startOffset + a)
            e.add(startOffset + b)
            t.add(
                when {
                    piece.isBlank() -> TokenType.WHITE_SPACE
                    piece.startsWith("#") && (a == 0 || text[a - 1].isWhitespace()) -> YAMLElementTypes.COMMENT
                    piece == ":" -> YAMLElementTypes.COLON
                    else -> YAMLElementTypes.TEXT
                }
            )
        }
        starts = s.toIntArray()
        ends = e.toIntArray()
        types = t.toTypedArray()
        index = 0
    }

    /**
     * This is always 0 because start() re-reads its whole range, so a restart needs no state; the
     * plug-in's lexer reports real lexing states.
     */
    override fun getState(): Int = 0

    override fun getTokenType(): IElementType? = if (index < types.size) types[index] else null

    override fun getTokenStart(): Int = if (index < starts.size) starts[index] else bufferEnd

    override fun getTokenEnd(): Int = if (index < ends.size) ends[index] else bufferEnd

    override fun advance() {
        index++
    }

    override fun getBufferSequence(): CharSequence = buffer

    override fun getBufferEnd(): Int = bufferEnd
}

class YAMLParser : PsiParser {
    override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
        val structure = YamlStructure(builder.originalText.toString())
        val rootMarker = builder.mark()
        val seen = IdentityHashMap<Node, Boolean>()

        fun advanceTo(offset: Int) {
            while (!builder.eof() && builder.currentOffset < offset) builder.advanceLexer()
        }

        fun emitValue(node: Node, limit: Int) {
            val s = structure.start(node)
            val e = structure.end(node)
            // an alias points back at its anchor's node: it is left as plain text here
            if (seen.put(node, true) != null || s < builder.currentOffset && !builder.eof()) return
            when (node) {
                is ScalarNode -> {
                    if (s == e) return
                    advanceTo(s)
                    val m = builder.mark()
                    advanceTo(e)
                    val type = when (node.scalarStyle) {
                        DumperOptions.ScalarStyle.DOUBLE_QUOTED, DumperOptions.ScalarStyle.SINGLE_QUOTED ->
                            YAMLElementTypes.SCALAR_QUOTED
                        DumperOptions.ScalarStyle.LITERAL, DumperOptions.ScalarStyle.FOLDED -> YAMLElementTypes.SCALAR_BLOCK
                        else -> YAMLElementTypes.SCALAR_PLAIN
                    }
                    m.done(type)
                }
                is MappingNode -> {
                    advanceTo(s)
                    val m = builder.mark()
                    for (t in node.value) {
                        val ks = structure.start(t.keyNode)
                        if (ks < builder.currentOffset && !builder.eof()) continue
                        advanceTo(ks)
                        val kv = builder.mark()
                        val colon = structure.colonAfter(structure.end(t.keyNode))
                        advanceTo(colon)
                        emitValue(t.valueNode, s)
                        advanceTo(maxOf(colon, if (structure.start(t.valueNode) >= colon) structure.end(t.valueNode) else colon))
                        kv.done(YAMLElementTypes.KEY_VALUE)
                    }
                    advanceTo(e)
                    m.done(YAMLElementTypes.MAPPING)
                }
                is SequenceNode -> {
                    advanceTo(s)
                    val m = builder.mark()
                    for (item in node.value) {
                        val itemStart = structure.start(item)
                        val dash = structure.dashBefore(itemStart, s)
                        val from = dash ?: itemStart
                        if (from < builder.currentOffset && !builder.eof()) continue
                        advanceTo(from)
                        val im = builder.mark()
                        if (dash != null) advanceTo(dash + 1)
                        emitValue(item, s)
                        advanceTo(maxOf(structure.end(item), if (dash != null) dash + 1 else itemStart))
                        im.done(YAMLElementTypes.SEQUENCE_ITEM)
                    }
                    advanceTo(e)
                    m.done(YAMLElementTypes.SEQUENCE)
                }
                else -> {}
            }
        }

        if (structure.roots.isEmpty()) {
            val dm = builder.mark()
            while (!builder.eof()) builder.advanceLexer()
            dm.done(YAMLElementTypes.DOCUMENT)
        }
        for (node in structure.roots) {
            advanceTo(structure.start(node))
            val dm = builder.mark()
            emitValue(node, 0)
            advanceTo(structure.end(node))
            dm.done(YAMLElementTypes.DOCUMENT)
        }
        while (!builder.eof()) builder.advanceLexer()
        rootMarker.done(root)
        return builder.treeBuilt
    }
}

class YAMLParserDefinition : ParserDefinition {
    override fun createLexer(project: Project?): Lexer = YAMLLexer()

    override fun createParser(project: Project?): PsiParser = YAMLParser()

    override fun getFileNodeType(): IFileElementType = YAMLElementTypes.FILE

    override fun getCommentTokens(): TokenSet = TokenSet.create(YAMLElementTypes.COMMENT)

    override fun getWhitespaceTokens(): TokenSet = TokenSet.WHITE_SPACE

    override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

    override fun createElement(node: ASTNode): PsiElement = when (node.elementType) {
        YAMLElementTypes.DOCUMENT -> YAMLDocumentImpl(node)
        YAMLElementTypes.MAPPING -> YAMLMappingImpl(node)
        YAMLElementTypes.KEY_VALUE -> YAMLKeyValueImpl(node)
        YAMLElementTypes.SEQUENCE -> YAMLSequenceImpl(node)
        YAMLElementTypes.SEQUENCE_ITEM -> YAMLSequenceItemImpl(node)
        YAMLElementTypes.SCALAR_QUOTED -> YAMLQuotedTextImpl(node)
        YAMLElementTypes.SCALAR_BLOCK -> YAMLBlockScalarImpl(node)
        else -> YAMLPlainTextImpl(node)
    }

    override fun createFile(viewProvider: FileViewProvider): PsiFile = YAMLFileImpl(viewProvider)
}
