/*
 * Static helpers: fixed-format text for numbers, prices, dates and times built in char buffers by
 * the append helpers, escaping and $$-field splitting for markup text, random codes and tokens
 * from SeededRandom, URL encoding, and image and sprite loading that turns IOException into
 * QuizException. escapeMarkup and unescapeMarkup reverse each other's entities, and splitEscaped
 * relies on escaped $ so that stored text never forms a false separator.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StringUtils {
    private static String[] MONTH_NAMES = {"January", "February", "March", "April",
        "May", "June", "July", "August",
        "September", "October", "November", "December"};
    private static String[] AM_PM = {"am", "pm"};

    public static boolean isAlphanumeric(char ch) {
        // * Latin lowercase characters from the 'a' to 'z' range
        // * Latin uppercase characters from the 'A' to 'Z' range
        // * Numeric ASCII digits '0' - '9'
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (Character.isDigit(ch));
    }


    // 
    // Private helper methods for converting various values to Strings
    // 
    private static int appendString(char[] partBuffer, int pos, String text) {
        // Copies text into partBuffer from pos without bounds checks, so every caller sizes its
        // buffer; returns the index just past the copied text.
        for (int i = 0; i < text.length(); i++) {
            partBuffer[pos++] = text.charAt(i);
        }
        return pos;
    }

    /**
     * Recurses on value / 10 so the most significant digit is written first; leadingZero pads only
     * a single digit, e.g. 7 gives "07" and 123 gives "123".
     */
    private static int appendNumber(char[] partBuffer, int pos, int value, boolean leadingZero) {
        // Append 0 if it was requested
        if (leadingZero && value < 10) {
            partBuffer[pos++] = '0';
        }
        if (value >= 10) {
            pos = appendNumber(partBuffer, pos, value / 10, false);
        }
        partBuffer[pos++] = (char) ((value % 10) + '0');
        return pos;
    }

    /**
     * Writes value as two zero-padded halves, so any value below 10000 becomes exactly four
     * digits: 2005 gives "20" then "05", and 712 gives "0712".
     */
    private static int appendAmount(char[] partBuffer, int pos, int value) {
        int end;
        end = appendNumber(partBuffer, pos, value / 100, true);
        end = appendNumber(partBuffer, end, value % 100, true);

        return end;
    }

    /**
     * Splits a label into its full form and a short form without the part in brackets, e.g.
     * "Ask Q (2 free)" gives "Ask Q"; the short form is null when there is none.
     */
    public static String[] splitLabel(String label) {
        // Only the first " (" counts, and one at index 0 yields a null short form.
        int cut = label.indexOf(" (");
        return new String[] {label, cut > 0 ? label.substring(0, cut) : null};
    }

    /**
     * Zero-pads to three digits: 7 gives "007", 42 gives "042", 305 gives "305".
     */
    public static String formatThreeDigits(int value) {
        char[] partBuffer = new char[3];
        partBuffer[0] = '0';
        partBuffer[1] = '0';

        if (value < 10) {
            partBuffer[2] = (char) (value + '0');
        } else {
            if (value >= 100) {
                partBuffer[0] = (char) ((value / 100) + '0');
                value %= 100;
            }
            partBuffer[1] = (char) ((value / 10) + '0');
            partBuffer[2] = (char) ((value % 10) + '0');
        }
        return new String(partBuffer);
    }

    /**
     * amount is in hundredths: the whole part follows label unpadded and the remainder, when
     * non-zero, follows a dot padded to two digits, e.g. 205 gives label + "2.05" and 300 gives
     * label + "3".
     */
    private static String formatLabelAmount(String label, int amount) {
        char[] partBuffer = new char[32];
        int end = appendString(partBuffer, 0, label);
        end = appendNumber(partBuffer, end, amount / 100, false);
        int remainderPence = amount % 100;
        if (remainderPence != 0) {
            partBuffer[end++] = '.';
            end = appendNumber(partBuffer, end, remainderPence, true);
        }
        return new String(partBuffer, 0, end);
    }

    /**
     * Below 100 the price is two padded digits plus "p", e.g. 5 gives "05p"; from 100 on it is
     * shown in pounds, e.g. 250 gives "£2.50".
     */
    public static String formatPrice(int price) {
        if (price < 100) {
            StringBuffer sb = new StringBuffer();
            char[] partBuffer = new char[2];
            appendNumber(partBuffer, 0, price, true);
            sb.append(new String(partBuffer));
            sb.append("p");
            return sb.toString();
        }

        return formatLabelAmount("£", price);
    }

    /**
     * month and day are zero-based and shifted by one; e.g. 2024, 0, 4, 9, 3, 7 gives "2024-01-05
     * 09:03:07".
     */
    public static String formatDateTime(int year, int month, int day, int hour, int minute, int second) {
        char[] partBuffer = new char[32];
        int end = appendAmount(partBuffer, 0, year);
        partBuffer[end++] = '-';
        end = appendNumber(partBuffer, end, month + 1, true);
        partBuffer[end++] = '-';
        end = appendNumber(partBuffer, end, day + 1, true);
        partBuffer[end++] = ' ';
        end = appendNumber(partBuffer, end, hour, true);
        partBuffer[end++] = ':';
        end = appendNumber(partBuffer, end, minute, true);
        partBuffer[end++] = ':';
        end = appendNumber(partBuffer, end, second, true);
        return new String(partBuffer, 0, end);
    }

    /**
     * Midnight shows as 12, hours 13 to 23 drop by 12 and noon stays 12, while the suffix depends
     * on hour < 12; e.g. 0:30 gives "12.30am" and 14:05 gives "02.05pm".
     */
    public static String formatTime(int hour, int minute) {
        int end;
        // Convert hour to 12-hour scale and append AM/PM
        int hourConv = hour == 0 ? 12 : hour >= 13 ? hour - 12 : hour;
        char[] partBuffer = new char[32];
        end = appendNumber(partBuffer, 0, hourConv, true);
        partBuffer[end++] = '.';
        end = appendNumber(partBuffer, end, minute, true);
        end = appendString(partBuffer, end, AM_PM[hour < 12 ? 0 : 1]);
        return new String(partBuffer, 0, end);
    }

    /**
     * Day is zero-based and unpadded and the month is cut to three letters: month 2, day 8 gives
     * "9 Mar".
     */
    public static String formatDayMonth(int month, int day) {
        char[] partBuffer = new char[32];
        int end = appendNumber(partBuffer, 0, day + 1, false);
        partBuffer[end++] = ' ';
        end = appendString(partBuffer, end, MONTH_NAMES[month].substring(0, 3));
        return new String(partBuffer, 0, end);
    }

    /**
     * Same day and month as formatDayMonth followed by a four-digit year, e.g. "9 Mar 2024".
     */
    public static String formatFullDate(int year, int month, int day) {
        char[] partBuffer = new char[32];
        int end = appendNumber(partBuffer, 0, day + 1, false);
        partBuffer[end++] = ' ';
        end = appendString(partBuffer, end, MONTH_NAMES[month].substring(0, 3));
        partBuffer[end++] = ' ';
        end = appendAmount(partBuffer, end, year);
        return new String(partBuffer, 0, end);
    }

    /**
     * Splits message at each unescaped "$$" into at most eight fields, each passed through
     * unescapeMarkup; unused slots stay null and text after an eighth separator is dropped. E.g.
     * "12$$34$$q$$a" gives 12, 34, q and a.
     */
    public static String[] splitEscaped(String message) {
        String[] raw = new String[8];

        int start = 0;
        for (int i = 0; i < 8; i++) {
            boolean backslashed = false;
            int color = -1;
            for (int j = start, k = message.length(); j < k; j++) {
                // A backslash makes the next character literal, so an escaped $ never starts a
                // separator.
                if (backslashed) {
                    backslashed = false;
                } else {
                    char colorChar = message.charAt(j);
                    if (colorChar == '\\') {
                        backslashed = true;
                        continue;
                    } else if (colorChar == '$' && j + 1 < k && message.charAt(j + 1) == '$') {
                        color = j;
                        break;
                    }
                }
            }
            if (color < 0) {
                raw[i] = unescapeMarkup(message.substring(start));
                // No more $$ tokens so stop splitting
                break;
            }

            raw[i] = unescapeMarkup(message.substring(start, color));
            start = color + 2;
        }

        return raw;
    }

    /**
     * Seeds SeededRandom with token read as hexadecimal and advances it by the token's low byte
     * plus seqno, so each seqno starts at a different position; a token that is not hex or exceeds
     * a long makes Long.parseLong throw NumberFormatException.
     */
    public static String generateToken(String token, int seqno) {
        long rawToken = Long.parseLong(token, 16);
        SeededRandom random = new SeededRandom(rawToken);

        // Skip first n random
        int toSkip = (int) (rawToken & 0xFF) + seqno;
        // E.g. token "1f" with seqno 2 skips 31 + 2 = 33 values.
        while (toSkip-- > 0) {
            random.nextInt();
        }

        // Produce 15 characters cycling lowercase letter, digit, uppercase letter
        char[] result = new char[15];
        int pos = 0;
        // Each pass writes three characters, so 15 takes exactly five passes and never overruns
        // the array.
        while (pos < 15) {
            result[pos++] = (char) ('a' + random.nextBounded(26));
            result[pos++] = (char) ('0' + random.nextBounded(10));
            result[pos++] = (char) ('A' + random.nextBounded(26));
        }

        return new String(result);
    }

    public static String randomFourDigits() {
        // Generate a random number
        SeededRandom random = new SeededRandom(System.currentTimeMillis());
        for (int i = 0; i < 256; i++) {
            random.nextInt();
        }

        int id = random.nextBounded(10000);
        char[] result = new char[4];
        appendAmount(result, 0, id);
        return new String(result);
    }

    /**
     * Masking with Long.MAX_VALUE clears the sign bit, so Long.toString never prefixes a minus
     * sign.
     */
    public static String randomHexId() {
        // Generate a random number
        SeededRandom random = new SeededRandom(System.currentTimeMillis());
        for (int i = 0; i < 256; i++) {
            random.nextLong();
        }

        // Set bit 0x10000000 so the hexadecimal result has at least 8 digits
        return Long.toString((random.nextLong() | 0x10000000L) & Long.MAX_VALUE, 16);
    }

    private final static int PIN_WEIGHTS[] = {9180157, 3161, 7141, 515103};

    /**
     * Requires exactly four characters, else QuizException; each step shifts the running value
     * left 12 bits and adds the character code times its weight, with overflow wrapping as long
     * arithmetic does, and the sign bit is cleared before hex conversion.
     */
    public static String hashPin(char[] pin) {
        if (pin.length != 4) {
            throw new QuizException("Pin must be 4 characters");
        }

        long result = 171791L;
        for (int i = 0; i < 4; i++) {
            result = (result << 12) + ((long) PIN_WEIGHTS[i] * pin[i]);
        }

        // Hash into positive long value
        return Long.toString(result & Long.MAX_VALUE, 16);
    }

    /**
     * Letters and ASCII digits pass through; every other character becomes one %xx per UTF-8 byte
     * in lowercase hex, e.g. space gives "%20" and £ (0xA3) gives "%c2%a3".
     */
    public static String urlEncode(String text) {
        int len = text.length();
        // '%' plus two hex digits for each of up to three UTF-8 bytes per character
        char[] result = new char[9 * len];
        int pos = 0;
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                result[pos++] = ch;
            } else {
                // From 0x80 on a character is sent as its UTF-8 bytes
                int[] bytes = ch < 0x80 ? new int[] {ch}
                        : ch < 0x800 ? new int[] {0xC0 | ch >> 6, 0x80 | (ch & 0x3F)}
                        : new int[] {0xE0 | ch >> 12, 0x80 | (ch >> 6 & 0x3F), 0x80 | (ch & 0x3F)};
                for (int b = 0; b < bytes.length; b++) {
                    result[pos++] = '%';
                    // Integer.toHexString drops leading zeros, so bytes below 0x10 get one added,
                    // e.g. newline gives "%0a".
                    if (bytes[b] < 0x10) {
                        result[pos++] = '0';
                    }
                    pos = appendString(result, pos, Integer.toHexString(bytes[b]));
                }
            }
        }


        return new String(result, 0, pos);
    }

    /**
     * Escapes quotes, ampersands, angle brackets, spaces and pound signs as entities that
     * unescapeMarkup reverses, and prefixes backslash and $ with a backslash so splitEscaped reads
     * them as literal text.
     */
    public static String escapeMarkup(String text) {
        int len = text.length();
        // The longest entity is six characters
        char[] result = new char[6 * len];
        int pos = 0;
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if (ch == '"') {
                pos = appendString(result, pos, "&quot;");
            } else if (ch == '&') {
                pos = appendString(result, pos, "&amp;");
            } else if (ch == '<') {
                pos = appendString(result, pos, "&lt;");
            } else if (ch == '>') {
                pos = appendString(result, pos, "&gt;");
            } else if (ch == ' ') {
                pos = appendString(result, pos, "&nbsp;");
            } else if (ch == 0xA3) {
                pos = appendString(result, pos, "&#163;");
            } else if (ch == 0x20AC) {
                result[pos++] = 0x80;
            } else if (ch == '\\') {
                result[pos++] = '\\';
                result[pos++] = '\\';
            } else if (ch == '$') {
                result[pos++] = '\\';
                result[pos++] = '$';
            } else {
                result[pos++] = ch;
            }
        }


        return new String(result, 0, pos);
    }

    /**
     * Decodes the entities escapeMarkup writes and drops each escaping backslash; output is never
     * longer than input, so a buffer of len suffices.
     */
    private static String unescapeMarkup(String text) {
        int len = text.length();
        char[] result = new char[len];
        int pos = 0;
        for (int i = 0; i < len;) {
            char ch = text.charAt(i);
            // An & that starts no known entity is copied unchanged.
            if (ch == '&') {
                String content = text.substring(i);
                if (content.startsWith("&quot;")) {
                    ch = '"';
                    // Each entity advances i by its length minus one, since the shared i++ below
                    // moves past the last character; e.g. "&amp;" moves 4 + 1 = 5.
                    i += 5;
                } else if (content.startsWith("&amp;")) {
                    ch = '&';
                    i += 4;
                } else if (content.startsWith("&lt;")) {
                    ch = '<';
                    i += 3;
                } else if (content.startsWith("&gt;")) {
                    ch = '>';
                    i += 3;
                } else if (content.startsWith("&#163;")) {
                    ch = 0xA3;
                    i += 5;
                } else if (content.startsWith("&nbsp;")) {
                    ch = ' ';
                    i += 5;
                }
            } else if (ch == '\\') {
                // A trailing lone backslash has nothing to escape and is kept as is.
                if (++i < len) {
                    ch = text.charAt(i);
                }
            }

            result[pos++] = ch;
            i++;
        }


        return new String(result, 0, pos);
    }

    /**
     * Replaces every control character below 0x20, including tab and newline, with '~'; the length
     * is unchanged.
     */
    public static String sanitize(String text) {
        int len = text.length();
        StringBuffer result = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if (ch < 0x20) {
                ch = '~';
            }
            result.append(ch);
        }

        return result.toString();
    }

    /**
     * Integer division truncates toward zero, e.g. 199 gives 1 and -150 gives -1.
     */
    public static int centsToUnits(long cents) {
        return (int) (cents / 100);
    }

    /**
     * Wraps IOException in QuizException naming the resource, so callers need no checked handler.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new QuizException(name + " cannot be loaded: " + e.getMessage());
        }
    }

    /**
     * Cuts a strip 2w wide and h high at y = offset from the sheet's left edge, so the sprite gets
     * two w by h frames side by side.
     */
    public static Sprite createSpriteWithOffset(String name, int w, int h, int offset) {
        return new Sprite(Image.createImage(loadImage(name), 0, offset, w << 1, h, Sprite.TRANS_NONE), w, h);
    }

    public static Sprite createSprite(String name, int w, int h) {
        return createSpriteWithOffset(name, w, h, 0);
    }

    /**
     * Takes the top h rows at the image's full width, so the frame count is that width divided by
     * w.
     */
    public static Sprite createIconSprite(String name, int w, int h) {
        Image source = loadImage(name);
        int sourceWidth = source.getWidth();
        return new Sprite(Image.createImage(source, 0, 0, sourceWidth, h, Sprite.TRANS_NONE), w, h);
    }

    /**
     * Returns null for null or empty bytes and for any decoding failure instead of throwing.
     */
    public static Image loadImageBytes(byte[] bytes) {
        Image image;
        try {
            image = bytes != null && bytes.length > 0 ? Image.createImage(bytes, 0, bytes.length) : null;
        } catch (Exception e) {
            image = null;
        }
        return image;
    }

    /**
     * Walks ascending values and stops at the first above size, returning the last index that fits
     * or 0 if none does; e.g. size 130 with {100, 120, 160} gives 1.
     */
    private static int findIndexAtMost(int size, int[] values) {
        int result = 0;
        for (int i = 0; i < values.length && values[i] <= size; i++) {
            result = i;
        }
        return result;
    }

    public static Image createFrameImage(Dimension size, String name, int[] widths, int[] heights) {
        int width = findIndexAtMost(size.getWidth(), widths);
        int height = findIndexAtMost(size.getHeight(), heights);

        // Taking the smaller index keeps the frame within both dimensions; frames sit stacked in
        // the image, so y sums the heights above the chosen one.
        int rank = Math.min(width, height);
        int y = 0;
        for (int i = 0; i < rank; i++) {
            y += heights[i];
        }

        Image full = loadImage(name);
        return Image.createImage(full, 0, y, widths[rank], heights[rank], Sprite.TRANS_NONE);
    }
}
