/*
 * Sends HTTP requests through the MIDP Connector and returns the response body as bytes, or an
 * empty array on any failure. In multi-URL mode, fetchWithFallback appends each suffix from
 * ApnConfig.buildApnList to the base URL. It tries the last working index first and accepts only a
 * response that passes the Verifier: a checksum for binary data, a signature for text. The open
 * connection is kept in a volatile field so that disconnect can close it from another thread
 * mid-request. The class also holds static drawing helpers that widgets call: color lightening and
 * darkening, bevel boxes, gradients and a clip test.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

public class HttpClient
{
    private volatile HttpConnection connection;
    private Verifier verifier;
    private boolean multiUrl;
    /**
     * Index into the suffix list that last gave a verified response; -1 means none is remembered.
     */
    private int urlIndex;

    public HttpClient(Verifier verifier)
    {
        this.multiUrl = false;
        this.urlIndex = -1;
        this.connection = null;
        this.verifier = verifier;
    }

    public final void setMultiUrl(boolean value)
    {
        multiUrl = value;
    }

    public final void setUrlIndex(int index)
    {
        urlIndex = index;
    }

    public final int getUrlIndex()
    {
        return urlIndex;
    }

    private byte[] fetch(String url, String[] data, String method)
    {
        // data holds names and values in turn, so {"a","1","b","x y"} becomes "a=1&b=" plus the
        // URL-encoded "x y". fetchWithFallback passes null here, so its requests carry no body.
        String params = "";
        if(data != null)
        {
            String[] pairs = data;
            StringBuffer sb = new StringBuffer(4096);
            for(int i = 0; i < pairs.length; i += 2)
            {
                if(i != 0)
                    sb.append('&');
                sb.append(pairs[i]);
                sb.append('=');
                sb.append(StringUtils.urlEncode(pairs[i + 1]));
            }

            params = sb.toString();
        }

        // Cleared before opening, so that disconnect never closes a connection from an earlier
        // request.
        connection = null;
        InputStream iStrm = null;
        OutputStream oStrm = null;

        try
        {
            // The last argument asks for timeout exceptions.
            connection = (HttpConnection)Connector.open(url, Connector.READ_WRITE, true);
            if(connection == null)
                throw new Exception("Connection NULL");
            else
                Log.debug("Connection opened OK");

            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");

            // Form headers are sent only when there is a body to write.
            if(params.length() > 0)
            {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Language", "en-US");
                String length = String.valueOf(params.length());
                connection.setRequestProperty("Content-Length", length);
            }

            connection.setRequestProperty("Connection", "close");

            if(params.length() > 0)
            {
                oStrm = connection.openOutputStream();
                oStrm.write(params.getBytes());
            }

            Log.debug("Getting response code");
            int resCode = connection.getResponseCode();
            Log.debug(new StringBuffer().append("responseCode[").append(resCode).append("]").toString());

            // A 503, a 302 (with its Location logged) or any other status besides 200 is thrown to
            // the catch blocks, and the method then returns an empty array.
            if(resCode == HttpConnection.HTTP_UNAVAILABLE)
                throw new Exception("Connection UNAVAILABLE");
            
            else if(resCode == HttpConnection.HTTP_MOVED_TEMP)
            {
                String location = connection.getHeaderField("Location");
                throw new Exception(
                    new StringBuffer().append("Http 302 code - location: ").append(location).toString());
            }
            
            else 
            if(resCode != HttpConnection.HTTP_OK)
            {
                throw new Exception(
                    new StringBuffer().append("Http response code: ").append(resCode).toString());
            }

            iStrm = connection.openInputStream();
            // getLength is -1 when the server sends no length, which selects the byte-by-byte
            // branch below.
            int max = (int)connection.getLength();
            Log.debug(new StringBuffer().append("Data length[").append(max).append("]").toString());
            
            // With a known length the body is read in chunks of up to 1024 bytes until max bytes
            // arrive or the stream ends. For example, 2500 bytes are read as 1024, 1024 and 452; a
            // length of 0 yields an empty array.
            if(max >= 0)
            {
                int n = 0;
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(max, 1024));
                byte[] chunk = new byte[1024];
                while(n != max)
                {
                    int sz = iStrm.read(chunk, 0, Math.min(chunk.length, max - n));
                    if(sz == -1)
                        break;
                    buffer.write(chunk, 0, sz);
                    n += sz;
                }

                Log.debug(new StringBuffer().append("bytesRead[").append(n).append("]").toString());
                return buffer.toByteArray();
            }
            else
            {
                // Each byte read becomes one char, and the string is turned back into bytes with
                // the platform encoding.
                StringBuffer buffer = new StringBuffer(1024);
                int ch;
                while((ch = iStrm.read()) != -1)
                    buffer.append((char) ch);

                String result = buffer.toString();
                Log.debug(new StringBuffer().append("Result length[").append(result.length()).append("]").toString());
                return result.getBytes();
            }
        }
        catch(ClassCastException ex)
        {
            Log.error("Class cast exception", ex);
        }
        catch(ConnectionNotFoundException ex)
        {
            Log.error("Connection not found", ex);
        }
        catch(Exception ex)
        {
            Log.error("Exception", ex);
        }
        finally
        {
            // Closes the streams and then the connection, ignoring any errors, and clears the
            // field so that disconnect finds nothing left to close.
            if(iStrm != null)
            {
                try
                {
                    iStrm.close();
                }
                catch(Exception ex)
                {
                }
            }

            if(oStrm != null)
            {
                try
                {
                    oStrm.close();
                }
                catch(Exception ex)
                {
                }
            }

            if(connection != null)
            {
                try
                {
                    connection.close();
                }
                catch(Exception ex)
                {
                }

                connection = null;
            }
        }

        // Reached only after an exception has been caught and logged.
        return new byte[0];
    }

    private byte[] fetchParam(String base, String[] data, String method, String[] apns, int i, boolean verify)
    {
        // The suffix is appended straight onto the base URL.
        String apn = apns[i];
        Log.debug(new StringBuffer().append("BB param ").append(i + 1).append("/").append(apns.length).append(
            " [").append(apn).append("]").toString());
        byte[] result = fetch(new StringBuffer().append(base).append(apn).toString(), data, method);
        // verify selects the checksum check for binary data and the signature check for text. A
        // response that fails is returned as null, so the caller moves on to the next suffix.
        boolean ok = verify ? verifier.verifyChecksum(result) : verifier.verifySignature(result);
        String tag = verify ? "Binary" : "Text";
        Log.debug(new StringBuffer().append(tag).append(" valid[")
            .append(ok).append("]").toString());
        
        if(ok) return result;
        else
            return null;
    }

    private byte[] fetchWithFallback(String base, String[] data, String method, boolean verify)
    {
        Log.debug(new StringBuffer().append("http url[").append(base).append("]").toString());
        // Without multi-URL mode the base URL is fetched once, with no verification.
        if(!multiUrl)
            return fetch(base, null, method);
        else
        {
            String[] apns = ApnConfig.buildApnList();
            // The remembered index is tried first; if it fails, the full scan below starts again
            // from 0 and may retry it.
            if((urlIndex >= 0) && (urlIndex < apns.length))
            {
                byte[] result2 = fetchParam(base, null, method, 
                    apns, urlIndex, verify);
                if(result2 != null) return result2;
            }

            for(int i = 0; i < apns.length; i++)
            {
                byte[] result2 = fetchParam(base, null, method, apns, i, verify);
                if(result2 != null)
                {
                    // Remember the working suffix so the next request tries it first.
                    urlIndex = i;
                    return result2;
                }
            }

            return new byte[0];
        }
    }

    public final byte[] fetchBinary(String base)
    {
        return fetchWithFallback(base, null, "GET", true);
    }

    public final String fetchText(String base)
    {
        // The bytes are decoded with the platform's default encoding, and the log shows at most
        // the first 200 characters.
        String result = new String(fetchWithFallback(base, null, "GET", false));
        Log.debug(new StringBuffer().append("http result start[").append(
            (result.length() > 200) ? result.substring(0, 200) : result).append("]").toString());
        return result;
    }

    public final void disconnect()
    {
        // Closing the connection from another thread makes the blocked fetch fail and return an
        // empty array; any close error is ignored.
        if(connection != null)
        {
            try
            {
                connection.close();
                return;
            }
            catch(Exception ex)
            {
                return;
            }
        }
    }

        /**
         * Moves a color 30 percent toward white.
         */
   public static int lighten(final int color) {
        // Example: a component of 100 becomes 255 - (155*70/100) = 147. The alpha bits are
        // dropped, so the result's top byte is 0.
        final int A = 70;
        int R = (color >> 16) & 255;
        int G = (color >> 8) & 255;
        int B = color & 255;
        R = 255 - (((255 - R) * A) / 100);
        G = 255 - (((255 - G) * A) / 100);
        B = 255 - (((255 - B) * A) / 100);
        return (R << 16) + (G << 8) + B;
    }

    /**
         * Scales each color component to 70 percent.
         */
        public static int darken(final int color) {
                // Example: a component of 200 becomes 140. The alpha bits are dropped, as in
                // lighten.
                final int A = 70;
                int R = (color >> 16) & 255;
                int G = (color >> 8) & 255;
                int B = color & 255;
                R = (R * A) / 100;
                G = (G * A) / 100;
                B = (B * A) / 100;
                return (R << 16) + (G << 8) + B;
        }


    /**
         * Util function to paint an aliased rectangle with a gradient color.
         */
    public static void drawBevelBox(final Graphics g, final int x, final int y, final int width,
                final int height, final int pressure, final int backgroundColor,
                final int radius) {
                // The bevel shades come from the Graphics' current color, not from
                // backgroundColor, and a backgroundColor of -1 skips the fill.
                final int color = g.getColor();
                int c = color;

                g.translate(x, y);

                if (backgroundColor != -1) {
                        g.setColor(backgroundColor);
                        g.fillRect(radius, radius, width - radius - 1, height - radius - 1);
                        g.setColor(color);
                }

                // Highlight and Shadow Color
                int hs = lighten(c);

                // Rings are drawn from the innermost (radius-1) out to 0, with each ring lighter
                // on the top and left and darker on the bottom and right than the ring inside it.
                // The translation and color are restored afterward.
                for (int i = radius - 1; i >= 0; i--) {
                        g.setColor(hs);
                        g.drawLine(i, i, width - 1 - i, i);
                        g.drawLine(i, i + 1, i, height - 2 - i);
                        hs = lighten(hs);

                        c = darken(c);
                        g.setColor(c);
                        g.drawLine(i, height - 1 - i, width - 1 - i, height - 1 - i);
                        g.drawLine(width - 1 - i, i + 1, width - 1 - i, height - 2 - i);
                }

                g.translate(-x, -y);
                g.setColor(color);
        }

        /**
         * Paint a highlighted frame.
         */
    public static void drawBevelFrame(final Graphics g, final int x, final int y,
                        final int width, final int height)
        {
        // With a radius of 1 this fills the inside with the current color and draws a one-pixel
        // bevel around it. Rows use it with a height of 2 as separator lines.
        drawBevelBox(g, x, y, width, height, 0, g.getColor(), 1);
    }

    /**
         * Draw a vertical gradiant rectangle bevel box.
         */
        public static void drawVerticalGradient(final Graphics g, final int x, final int y,
                final int width, final int height, final int color1, final int color2,
                final int radius, final boolean drawLastBottomLine)
    {
        g.translate(x, y);
        final long percentMax = 100;
        // Ring i blends from color1 toward color2 by i/radius percent, so a radius of 4 gives 0,
        // 25, 50 and 75 percent. The bottom and right edges use the mirrored ring radius-1-i, so
        // their outermost ring gets the last blend. A radius of 0 draws nothing.
        for (int i = 0; i < radius; i++) {

            final long percent = (i * percentMax) / radius;
            final long percentRemain = percentMax - percent;

            g.setColor(scale(((color1 >> 16) & 0xFF) * percentRemain + ((color2 >> 16) & 0xFF) * percent),
                    scale(((color1 >> 8) & 0xFF) * percentRemain + ((color2 >> 8) & 0xFF) * percent),
                    scale((color1 & 0xFF) * percentRemain + (color2 & 0xFF) * percent));
            g.drawLine(i, i, width - 1 - i, i);
            g.drawLine(i, i + 1, i, height - 2 - i);

            int j = radius - 1 - i;

            if (drawLastBottomLine) {
                g.drawLine(j, height - 1 - j, width - 1 - j, height - 1 - j);
            }
            g.drawLine(width - 1 - j, j + 1, width - 1 - j, height - 1 - j);
        }
        g.translate(-x, -y);
    }

    /**
         * Divides a percent-weighted value by 100.
         */
    public static int scale(final long value) {
                // The integer division truncates, so 15050 becomes 150.
                return (int) (value / 100);
        }


    /**
         * Draw a horizontal gradient rectangle
         */
        public static void drawHorizontalGradient(Graphics graphics, int x, int y, int width,
                        int height, boolean flag, int color1, int color2, int focus)
        {
                // Pull out the r, g, b components of each of the start/end colors
                final int r1 = (color1 >>> 16) & 0xFF;
                final int g1 = (color1 >>> 8) & 0xFF;
                final int b1 = color1 & 0xFF;
                final int r2 = (color2 >>> 16) & 0xFF;
                final int g2 = (color2 >>> 8) & 0xFF;
                final int b2 = color2 & 0xFF;
                
                // For each line in height
                for (int a = 0; a < height; a++) {
                        // Rows are drawn top to bottom; their color changes down the height, not
                        // across it.
                        final long d = 100;
                        
                        // Determine how far between color1 and color2 we are and calculate
                        // the new color
                        final long f = Math.abs(focus - (a * d) / height);
                        final long f2 = d - f;
                        graphics.setColor(scale(r1 * f + r2 * f2), scale(g1 * f + g2
                                        * f2), scale(b1 * f + b2 * f2));
                        // Each row spans width + 1 pixels, from x to x + width inclusive.
                        graphics.drawLine(x, y + a, x + width, y + a);
                }
        }


    /**
         * Helper for clipping, return true if the bounding rectangle may
         * intersect the clip area.
         */
    public static boolean isVisible(final Graphics g, final int x, final int y,
                final int width, final int height) {
                final int clipX = g.getClipX();
                final int clipY = g.getClipY();
                final int clipW = g.getClipWidth();
                final int clipH = g.getClipHeight();
                final int clipX2 = clipX + clipW;
                final int clipY2 = clipY + clipH;
                final int x2 = x + width;
                final int y2 = y + height;

                // The box is culled only when it lies entirely left of or above the clip, or the
                // clip lies entirely left of or above it; edges that just touch count as not
                // visible. For example, a box at x=0 that is 10 wide is not visible against a clip
                // starting at x=10. The x2 >= x style checks keep sums that overflowed from being
                // culled.
                if ((((x2 >= x) && (x2 <= clipX)) || ((y2 >= y) && (y2 <= clipY))
                                || ((clipX2 >= clipX) && (clipX2 <= x)) || ((clipY2 >= clipY) && (clipY2 <= y))))
                        return false;
                return true;
        }



        public HttpClient()
        {
        }
}
