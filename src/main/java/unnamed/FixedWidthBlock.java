/*
 * Wraps text like WrappedText, but reports the full offered width and keeps only the wrapped
 * height.
 */
package unnamed;

final class FixedWidthBlock extends WrappedText {
    
    public FixedWidthBlock(final DiagnosticsForm form, final String text) {
	super(text);
    }

    
    public final Dimension measure(final ScreenLayout controller,
	    final int width,
	    final int height) {
	final Dimension d = super.measure(controller, width, height);
	return new Dimension(width, d.getHeight());
    }

}
