package unnamed;

/**
 * Represents a closing tag in an XML document.
 */
public final class CloseTagNode extends XmlTag {
	/**
	 * Package-private, so only code in this package creates instances.
	 */
	CloseTagNode(final String name) {
		super(name);
	}
}
