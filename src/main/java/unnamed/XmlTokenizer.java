/*
 * Splits an XML string into tokens, one per nextNode call; setSource must run first and resets the
 * position. Each call skips whitespace and "<?...?>" headers, then returns text up to the next
 * '<', a start or end tag built from everything before the next '>' with whitespace removed, or an
 * end-of-document marker when input runs out.
 */
package unnamed;

/**
 * Parses an XML string into a sequence of <code>XmlTag</code>s and returns them 
 * on demand.
 */
final class XmlTokenizer {
  
  private String source;
  private int position;
  private int length;
  
  public XmlTokenizer() {
    super();
    this.source = null;
    this.position = 0;
    this.length = 0;
  }

  public final void setSource(final String source) {
    this.source = source;
    this.position = 0;
    // The length is cached for hasMore; a null source throws NullPointerException here.
    this.length = this.position + this.source.length();
  }
  
  private boolean hasMore() {
    boolean hasMore = false;
    if (this.position < this.length) {
      hasMore = true;
    }
    return hasMore;
  }
  
  private char nextChar() {
    final char c = this.source.charAt(this.position);
    this.position++;
    return c;
  }

  private boolean peekIs(final char c) {
    boolean isEqual = false;
    if (this.hasMore() && this.peekChar() == c) {
      isEqual = true;
    }
    return isEqual;
  }
  
  private char peekChar() {
    return this.source.charAt(this.position);
  }

  private static boolean isWhitespace(final char c) {
    boolean whitespace = false;
    // Any character at or below space, control characters included, counts as whitespace.
    if (c <= ' ') {
      whitespace = true;
    }
    return whitespace;
  }

  private void skipWhitespace() {
    while (this.hasMore() && isWhitespace(this.peekChar())) {
        this.position++;
    }
  }

  private String readText(final char stopChar) {
    final StringBuffer buf = new StringBuffer(1024);
    while (true) {
      if (!this.hasMore()) break;
      final char c = this.nextChar();
      
      if (c == '<') {
        // The position steps back so that the next call sees the '<' and starts a tag.
        this.position--;
        break;
      }
      buf.append(c);
    }
    return buf.toString();
  }
  
  public final XmlTag nextNode() {
  	while (true) {
  		this.skipWhitespace();
  		
  		if (!this.hasMore()) {
  			return XmlTag.getEndOfDocument();
  		}

  		if (this.peekIs('<')) {
  			this.position++;
  			
  			if (this.peekIs('?')) {
  				// indexOf returns -1 when "?>" is absent, which the check below turns into an
  				// exception.
  				this.position = this.source.indexOf("?>", this.position);
  				if (this.position < 0) {
  					throw new QuizException("Missing end of header[?>]");
  				}
  				this.position += "?>".length();
  			}
  			else {
  				break;
  			}
  		}
  		else {
  			// Leading whitespace was already skipped; inner and trailing whitespace is kept.
  			final String text = this.readText('<');
  			return XmlTag.createData(text);
  		}
  	}

  	this.skipWhitespace();
  	final boolean isClosing = this.peekIs('/');
  	if (isClosing) {
  		this.position++;
  	}
  	
  	final char endChar = '>';
  	final StringBuffer out = new StringBuffer(1024);
  	while (this.hasMore()) {
  		final char c = this.nextChar();
  		if (c == endChar) break;
  		// All whitespace is dropped, so "<a b='1'>" yields "ab='1'". Without a closing '>',
  		// collection runs to the end of the source.
  		if (!isWhitespace(c)) {
  			out.append(c);
  		}
  	}
  	final String contents = out.toString();
  	return isClosing ? XmlTag.createEndTag(contents) : XmlTag.createStartTag(contents);
  }
}
