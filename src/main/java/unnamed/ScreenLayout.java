/*
 * Holds screen-dependent layout values: fonts, grid cell size and column count, padding, size
 * class and icon size. The constructor sets the cell size from the small plain font and then calls
 * applyScreenSize, which sets the values that depend on height. It also draws the soft-key bar,
 * makes a placeholder image when decoding fails, and sends text messages.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class ScreenLayout {


    private int						columns;

    private Dimension				size;


    private int						padding;

    private FontMetricsHelper		headerFont;

    private FontMetricsHelper		boldFont;

    private FontMetricsHelper		plainFont;

    private FontMetricsHelper		smallBoldFont;

    private FontMetricsHelper		activeFont;

    private int						extraHeight;

    private int						sizeClass;

    private boolean					extended;

    private String					exitLabel;


    public ScreenLayout() {
    }


    /**
     * A cell is three plain lines high and 1.5 times as wide. If three such cells cannot fit
     * across the screen (w > width/3), it uses two columns of two-line cells at the same 96/64
     * ratio.
     */
    public ScreenLayout(final Dimension screenSize, final boolean extended) {
	sizeClass = 0;
	padding = 2;
	extraHeight = 0;
	this.headerFont = new FontMetricsHelper(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
	new FontMetricsHelper(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
	this.boldFont = new FontMetricsHelper(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
	this.plainFont = new FontMetricsHelper(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	this.smallBoldFont = new FontMetricsHelper(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
	this.activeFont = AQA.isBlackBerry() ? this.smallBoldFont : this.boldFont; // Assign font based on current platform
	this.exitLabel = AQA.isBlackBerry() ? "Close" : "Exit";
	this.extended = extended;
	int columns = 3;

	int h = WrappedText.linesHeight(this.plainFont, 3);
	int w = h * 3 / 2;
	if (w > screenSize.getWidth() / 3) {
	    columns = 2;
	    h = WrappedText.linesHeight(this.plainFont, 2);
	    w = h * 96 / 64;
	}

	this.size = new Dimension(w, h);
	this.columns = columns;
	applyScreenSize(screenSize);
    }


    public boolean isExtended() {
	return this.extended;
    }


    /**
     * sizeClass is 2 above 240 px, 1 above 164, else 0, and padding is 2 + sizeClass. sizeClass is
     * set first because getIconSize reads it. extraHeight applies only to extended screens taller
     * than 480 px. Example: extended, 640 px gives sizeClass 2, icon 4, extraHeight 32+12+8=52.
     */
    public void applyScreenSize(final Dimension screenSize) {
	final int screenHeight = screenSize.getHeight();
	final int sizeClass = screenHeight > 240 ? 2 : screenHeight > 164 ? 1 : 0;
	this.sizeClass = sizeClass;
	this.padding = 2 + this.sizeClass;
	this.extraHeight = !this.extended || screenHeight <= 480 ? 0 : 32 + 12 + (getIconSize().getHeight() << 1);
    }


    public Dimension getSize() {
	return this.size;
    }


    public int getColumns() {
	return this.columns;
    }


    public int getExtraHeight() {
	return this.extraHeight;
    }


    public FontMetricsHelper getHeaderFont() {
	return this.headerFont;
    }


    public FontMetricsHelper getPlainFont() {
	return this.plainFont;
    }


    public FontMetricsHelper getSmallBoldFont() {
	return this.smallBoldFont;
    }


    public FontMetricsHelper getActiveFont() {
	return this.activeFont;
    }


    public int getSizeClass() {
	return this.sizeClass;
    }


    /**
     * 4 px on extended screens with sizeClass above 0, otherwise 2; a new Dimension each call, so
     * callers may change it.
     */
    public Dimension getIconSize() {
	final int s = this.extended && getSizeClass() > 0 ? 4 : 2;
	return new Dimension(s, s);
    }


    public int getPadding() {
	return this.padding;
    }


    /**
     * One soft key only on non-extended screens with sizeClass below 2.
     */
    public int getSoftKeyCount() {
	return !this.extended && getSizeClass() < 2 ? 1 : 2;
    }


    public String getExitLabel() {
	return this.exitLabel;
    }


    /**
     * Null labels draw as empty. The text box is centered vertically and moved up 1 px if its
     * baseline would reach the bottom edge; the value is then turned into a baseline y by adding
     * height minus descent. The left label may use up to width minus the right label and three
     * icon widths.
     */
    public void drawSoftKeys(final Graphics g, final int width, final int height, final String leftKey, final String rightKey) {
	final String softLeft = leftKey == null ? "" : leftKey;
	final String softRight = rightKey == null ? "" : rightKey;
	// Draw key bar
	g.setColor(0xffffff);
	g.fillRect(0, 0, width, height);

	HttpClient.drawHorizontalGradient(g, //
		0, 0, // 
		width, //
		height, //
		true, //
		0, //
		0x555555, //
		0);
	
	
	final FontMetricsHelper font = this.getActiveFont();
	g.setFont(font.getFont());
	g.setColor(0xffffff);
	final FontInfo fm = font.getMetrics();
	int textY = (height - fm.getHeight()) / 2;
	if (textY + fm.getBaseline() >= height) {
	    --textY;
	}
	textY += fm.getHeight() - fm.getDescent();
	final int offset = this.getIconSize().getWidth();
	final int leftMaxWidth = width - font.getFont().stringWidth(softRight) - offset * 3;
	// Use the short form of the left label when the full one does not fit
	final String[] labels = StringUtils.splitLabel(softLeft);
	final String fullLabel = labels[0];
	final String shortLabel = labels[1];
	g.drawString(shortLabel == null ? fullLabel : font.getFont().stringWidth(fullLabel) <= leftMaxWidth ? fullLabel : shortLabel,
		offset, textY, Graphics.BASELINE | Graphics.LEFT);
	g.drawString(softRight, width - offset, textY, Graphics.BASELINE | Graphics.RIGHT);
    }


    /**
     * When loadImageBytes returns null, it returns a cell-sized grey-to-white gradient placeholder
     * instead.
     */
    public Image decodeImage(final byte[] raw) {
	Image img = StringUtils.loadImageBytes(raw);
	if (img == null) {
	    img = Image.createImage(this.size.getWidth(), this.size.getHeight());
	    final Graphics g = img.getGraphics();
	    HttpClient.drawHorizontalGradient( //
		    g, //
		    0, //
		    0, //
		    img.getWidth(), //
		    img.getHeight(), //
		    true, //
		    0x808080, //
		    0xFFFFFF, //
		    50);
	}
	return img;
    }


    /**
     * Sends text to one of two sms URLs chosen by free. Returns null on success, otherwise the
     * exception message or, if that is null, its toString. The connection is closed in finally,
     * and close errors are ignored.
     */
    public static String sendSms(final boolean free,
	    final String text) {
	MessageConnection conn = null;
	String msg = null;
	try {
	    final String url = free ? "sms://55501" : "sms://55502";
	    Log.debug("Sending SMS message[" + text + "] to [" + url + "]");
	    conn = (MessageConnection) Connector.open(url);

	    final TextMessage txt = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
	    txt.setAddress(url);
	    txt.setPayloadText(text);
	    conn.send(txt);
	    Log.debug("Sent SMS OK");
	} catch (final Exception ex) {
	    Log.error("Send SMS exception", ex);
	    ex.printStackTrace();
	    msg = ex.getMessage();
	    if (msg == null) {
		msg = ex.toString();
	    }
	} finally {
	    if (conn != null) {
		try {
		    conn.close();
		} catch (final Exception ignore) {
		}
	    }
	}
	return msg;
    }

}
