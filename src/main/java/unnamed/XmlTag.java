/*
 * Token produced while parsing XML; its kind is given by its subclass. The factory methods create
 * start tags, end tags and data tokens, and the is... methods test the kind with instanceof. A
 * single shared EotMarker instance marks end of document, returned by getEndOfDocument.
 */
package unnamed;

public class XmlTag {

    /**
     * One shared instance, so every end-of-document token is the same object.
     */
    private final static XmlTag	endOfDocument	= new EotMarker();


    public static XmlTag createStartTag(final String name) {
	return new OpenTagNode(name);
    }


    public static XmlTag createEndTag(final String name) {
	return new LabelItem(name);
    }


    public static XmlTag createData(final String name) {
	return new CloseTagNode(name);
    }


    public final boolean isData() {
	return this instanceof CloseTagNode;
    }


    public final boolean isEndOfDocument() {
	return this instanceof EotMarker;
    }


    public final boolean isStartTag() {
	return this instanceof OpenTagNode;
    }


    public final boolean isEndTag() {
	return this instanceof LabelItem;
    }


    public final String getName() {
	return this.name;
    }


    protected XmlTag(final String name) {
	super();
	this.name = name;
    }


    /**
     * Chooses the prefix by subclass and falls back to "UknownTag[" for any other subclass, then
     * appends the name and ']'.
     */
    public String toString() {
	String type = "UknownTag[";
	if (this instanceof OpenTagNode) {
	    type = "STag[";
	} else if (this instanceof LabelItem) {
	    type = "ETag[";
	} else if (this instanceof CloseTagNode) {
	    type = "Data[";
	} else if (this instanceof EotMarker) {
	    type = "EOT[";
	}
	return type + this.name + ']';
    }

    private final String name;


    static XmlTag getEndOfDocument() {
	return endOfDocument;
    }
}
