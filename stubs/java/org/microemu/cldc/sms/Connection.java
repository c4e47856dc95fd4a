// Stand-in for the phone's SMS radio and the operator's SMS gateway: replaces the do-nothing
// sms:// connection of the emulator's JSR-120 jar and hands each sent text to an HTTP gateway.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public Connection() {
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection conn = new Connection();
        conn.address = name;
        return conn;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    /**
     * Ignores the type and always gives a text message, whereas the MessageConnection
     * specification gives a BinaryMessage for the binary type.
     */
    public Message newMessage(String type, String address) {
        Text text = new Text();
        text.setAddress(address);
        return text;
    }

    /**
     * Always 1, however long the text. The JSR-120 interface instead counts the SMS segments the
     * message would need.
     */
    public int numberOfSegments(Message m) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("Receiving SMS is not supported");
    }

    /** Posts from, to and text to the gateway; any failure becomes an IOException. */
    public void send(Message m) throws IOException {
        String from = System.getProperty("phone.number");
        if (from == null || from.length() == 0) {
            throw new IOException("No phone number set (system property phone.number)");
        }
        String to = number(m.getAddress() != null ? m.getAddress() : address);
        String text = ((TextMessage) m).getPayloadText();
        String gateway = System.getProperty("sms.gateway", "http://localhost:8080/sms");
        byte[] body = ("from=" + URLEncoder.encode(from, "UTF-8")
                + "&to=" + URLEncoder.encode(to, "UTF-8")
                + "&text=" + URLEncoder.encode(text == null ? "" : text, "UTF-8")).getBytes("UTF-8");

        HttpURLConnection http = null;
        int status;
        try {
            http = (HttpURLConnection) new URL(gateway).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = http.getOutputStream();
            out.write(body);
            out.close();
            status = http.getResponseCode();
        } catch (IOException e) {
            throw new IOException("SMS gateway " + gateway + " not reachable: " + e.getMessage());
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
        if (status != 200) {
            throw new IOException("SMS gateway " + gateway + " answered HTTP " + status);
        }
    }

    public void setMessageListener(MessageListener l) {
    }

    public void close() {
    }

    /** "sms://55501" or "sms://55501:1234" gives "55501". */
    private static String number(String url) {
        String s = url == null ? "" : url;
        if (s.startsWith("sms://")) {
            s = s.substring(6);
        }
        int colon = s.indexOf(':');
        return colon < 0 ? s : s.substring(0, colon);
    }

    /** A plain text message. */
    static class Text implements TextMessage {
        private String address;
        private String payload;
        private final Date timestamp = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
