/*
 * Holds text by passing it unchanged to the XmlTag constructor.
 */
package unnamed;

/**
 * Text item.
 */
public final class LabelItem extends XmlTag {
    
    LabelItem(final String text) {
        super(text);
    }
}
