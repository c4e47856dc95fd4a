package unnamed;

import java.util.Hashtable;

/**
 * Turns a server reply into a table of element texts, keyed by tag name.
 */
public final class ResponseParser {

    /**
     * Each element's text is stored raw under its tag name, e.g. "code" or "qa-000". Empty input
     * gives an empty table.
     */
    public final Hashtable parseResponse(final String xml) {
        final Hashtable table = new Hashtable();
        final XmlTokenizer tokenizer = new XmlTokenizer();
        tokenizer.setSource(xml);
        String tag = null;
        for (XmlTag node = tokenizer.nextNode(); !node.isEndOfDocument(); node = tokenizer.nextNode()) {
            if (node.isStartTag()) {
                tag = node.getName();
            } else if (node.isData()) {
                if (tag != null) {
                    table.put(tag, node.getName());
                }
            } else {
                tag = null;
            }
        }
        return table;
    }
}
