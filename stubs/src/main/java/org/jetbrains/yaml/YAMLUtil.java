/*
 * Stand-in for the YAML plug-in's YAMLUtil: indentation of an element, and creating a key chain with a value.
 */
package org.jetbrains.yaml;

import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.psi.YAMLDocument;
import org.jetbrains.yaml.psi.YAMLFile;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLMapping;
import org.jetbrains.yaml.psi.YAMLValue;
import org.jetbrains.yaml.psi.impl.YAMLEdit;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

public final class YAMLUtil {
    private YAMLUtil() {
    }

    /** The column of element's first character in its line. */
    public static int getIndentToThisElement(PsiElement element) {
        int offset = element.getTextRange().getStartOffset();
        String text = element.getContainingFile().getText();
        int lineStart = text.lastIndexOf('\n', offset - 1) + 1;
        return offset - lineStart;
    }

    /**
     * Makes sure the key chain exists in the file's first document with valueText as the last key's
     * value: missing keys are added at the end of the deepest existing mapping; an existing last key
     * gets valueText in place of its value. Returns the last key-value.
     */
    public static YAMLKeyValue createI18nRecord(YAMLFile file, String[] keys, String valueText) {
        List<YAMLDocument> documents = file.getDocuments();
        YAMLValue top = documents.isEmpty() ? null : documents.get(0).getTopLevelValue();
        YAMLMapping mapping = top instanceof YAMLMapping ? (YAMLMapping) top : null;
        YAMLKeyValue last = null;
        int i = 0;
        while (mapping != null && i < keys.length) {
            YAMLKeyValue keyValue = mapping.getKeyValueByKey(keys[i]);
            if (keyValue == null) break;
            last = keyValue;
            i++;
            YAMLValue value = keyValue.getValue();
            mapping = value instanceof YAMLMapping ? (YAMLMapping) value : null;
        }
        List<String> rest = Arrays.asList(keys).subList(i, keys.length);
        String text = file.getText();
        if (i == keys.length) {
            // the whole chain exists: only the value changes
            int start = colonEnd(last);
            YAMLValue old = last.getValue();
            int end = old == null ? start : old.getTextRange().getEndOffset();
            YAMLEdit.replace(file, start, end, " " + valueText);
        } else if (mapping != null) {
            int indent = getIndentToThisElement(mapping);
            YAMLEdit.replace(file, mapping.getTextRange().getEndOffset(), mapping.getTextRange().getEndOffset(),
                    "\n" + YAMLElementGenerator.createChainedKey(rest, indent) + " " + valueText);
        } else if (last != null) {
            int start = colonEnd(last);
            YAMLValue old = last.getValue();
            int end = old == null ? start : old.getTextRange().getEndOffset();
            int indent = getIndentToThisElement(last) + 2;
            YAMLEdit.replace(file, start, end, "\n" + YAMLElementGenerator.createChainedKey(rest, indent) + " " + valueText);
        } else {
            String prefix = text.isEmpty() || text.endsWith("\n") ? "" : "\n";
            YAMLEdit.replace(file, text.length(), text.length(),
                    prefix + YAMLElementGenerator.createChainedKey(rest, 0) + " " + valueText + "\n");
        }
        return findKeyValue(file, keys);
    }

    private static int colonEnd(YAMLKeyValue keyValue) {
        var colon = keyValue.getNode().findChildByType(YAMLElementTypes.COLON);
        return colon == null ? keyValue.getTextRange().getEndOffset() : colon.getTextRange().getEndOffset();
    }

    private static YAMLKeyValue findKeyValue(YAMLFile file, String[] keys) {
        List<YAMLDocument> documents = file.getDocuments();
        YAMLValue value = documents.isEmpty() ? null : documents.get(0).getTopLevelValue();
        YAMLKeyValue keyValue = null;
        for (String key : keys) {
            if (!(value instanceof YAMLMapping)) return null;
            keyValue = ((YAMLMapping) value).getKeyValueByKey(key);
            if (keyValue == null) return null;
            value = keyValue.getValue();
        }
        return keyValue;
    }

    /** A scalar's text read as YAML reads it (quotes, escapes, block folding); the text itself if it is no scalar. */
    public static String scalarValue(String text) {
        try {
            Node node = new Yaml(new LoaderOptions()).compose(new StringReader(text));
            return node instanceof ScalarNode ? ((ScalarNode) node).getValue() : text;
        } catch (RuntimeException e) {
            return text;
        }
    }
}
