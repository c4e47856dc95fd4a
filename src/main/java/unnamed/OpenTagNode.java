package unnamed;

/**
 * Represents an opening tag in an XML document.
 */
public final class OpenTagNode extends XmlTag {
	/**
	 * Package-private, so only code in this package creates instances.
	 */
	OpenTagNode(final String name) {
		super(name);
	}
}
