package unnamed;

import java.io.IOException;

/**
 * Writes as <?data attrs?> or, when bogus, <!data attrs!>, with no closing tag.
 */
public class DeclarationNode extends Node {
    /**
     * Create a new declaration.
     *
     * @param data data contents
     * @param isProcessingInstruction whether the declaration is written with {@code !} instead of {@code ?}
     */
    public DeclarationNode(String data, boolean isProcessingInstruction) {
        Validation.checkValue(data);
        this.value = data;
        // A true flag selects "!" delimiters in writeHead; false selects "?".
        bogus = isProcessingInstruction;
    }

    @Override
    public String nodeName() {
        return "#declaration";
    }

    /**
     * Get the unencoded XML declaration.
     *
     * @return XML declaration
     */
    public String getCoreValue() {
        return coreValue();
    }

    public final void outputAttributes(Appendable appendable, Document.OutputSettings animatablePathValue) throws IOException {
        for (Attribute attribute : attributes()) {
            final String key = attribute.getKey();
            final String attributeValue = attribute.getValue();
            // skip the attribute whose key equals this node's name
            if (key.equals(nodeName()))
                continue;
            appendable.append(' ').append(key);
            // attributes with an empty value are written as the bare key
            if (!attributeValue.isEmpty()) {
                appendable.append("=\"");
                Escaper.escape(appendable, attributeValue, animatablePathValue, true, false, false);
                appendable.append('"');
            }
        }
    }

    @Override
    public DeclarationNode clone() {
        return (DeclarationNode) super.clone();
    }

    @Override
    public void writeHead(Appendable appendable, int i, Document.OutputSettings animatablePathValue) throws IOException {
        // For a core value of xml and one attribute version=1.0, the output is <?xml
        // version="1.0"?>.
        appendable.append("<").append(bogus ? "!" : "?").append(coreValue());
        outputAttributes(appendable, animatablePathValue);
        appendable.append(bogus ? "!" : "?").append(">");
    }

    /**
     * Everything is emitted by writeHead; a declaration has no closing part.
     */
    @Override
    public void writeTail(Appendable appendable, int i, Document.OutputSettings animatablePathValue) {}

    @Override
    public String toString() {
        return outerHtml();
    }

    public final boolean bogus;
}
