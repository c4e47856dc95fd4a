package unnamed;

/**
 * Text item.
 */
public final class LabelItem extends XmlTag {
    
    private LabelItem(final String text, final byte marker) {
        super(text);
    }
    
    /**
     * The marker byte is passed but never stored.
     */
    LabelItem(final String text) {
        this(text, (byte) 0);
    }
}
