// Stand-in for the question service's HTTP server: the app's XML/binary endpoints under
// /keswebmodule/maqa/<number>/, plus the SMS intake used by the SMS stand-in and two plain
// endpoints for the person testing (/questions to list, /answer to answer a question).
package qaserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import unnamed.StringUtils;

/**
 * Serves the app's XML and binary endpoints and two tester endpoints from in-memory state loaded
 * once from a key=value text file; handle is synchronized, so requests run one at a time. An SMS
 * whose text starts with the registration prefix stores a hash of its next four characters as the
 * phone's secret and parks the rest as an id, which the register endpoint trades for the phone's
 * number and a new session. Connect and register raise a per-phone session counter, which
 * findlastnquestions checks through the sid token. While update is set, every known app endpoint
 * answers with that code instead.
 */
public class QaServer {

    static class Question {
        long id;
        long created;
        String question;
        String answer = "";
    }

    static class Phone {
        String secret;
        int free;
        boolean hadFree;
        int lastStartAt;
        int session = -1;
        List<Question> questions = new ArrayList<Question>();
    }

    private final Map<String, Phone> phones = new HashMap<String, Phone>();
    private final Map<String, String> pending = new HashMap<String, String>();
    private final List<String[]> top5 = new ArrayList<String[]>();
    private final List<String[]> buzz = new ArrayList<String[]>();
    private int price;
    private long top5Time;
    private long buzzTime = System.currentTimeMillis();
    private volatile String update = System.getProperty("qa.update");
    private HttpServer server;
    private int port;

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("qa.port", 8080);
        String data = System.getProperty("qa.data", "stubs/qaserver.txt");
        start(port, data);
        System.out.println("QA server listening on http://localhost:" + port + "/ (data " + data + ")");
    }

    public static QaServer start(int port, String dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        QaServer qa = new QaServer();
        qa.load(dataFile);
        qa.port = port;
        qa.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        qa.server.createContext("/", qa::handle);
        qa.server.start();
        return qa;
    }

    public void stop() {
        server.stop(0);
    }

    /** A value starting "mkey" makes every app endpoint answer that code; null switches it off. */
    public void setUpdate(String value) {
        update = value;
    }

    private void load(String file) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        long hour = 3600000L;
        String line;
        try {
            while ((line = in.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq);
                String value = line.substring(eq + 1);
                if (key.equals("price")) {
                    price = Integer.parseInt(value);
                } else if (key.equals("top5-date")) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    top5Time = format.parse(value).getTime();
                } else if (key.equals("top5")) {
                    int sep = value.indexOf("$$");
                    top5.add(new String[] {value.substring(0, sep), value.substring(sep + 2)});
                } else if (key.equals("buzz")) {
                    buzz.add(value.split("\\|", 3));
                } else if (key.equals("phone")) {
                    String[] parts = value.split(" ");
                    phone(parts[0]).secret = parts[1];
                } else if (key.equals("question")) {
                    String[] parts = value.split("\\|", -1);
                    addQuestion(phone(parts[0]), parts[1]).answer = parts[2];
                }
            }
        } catch (java.text.ParseException e) {
            throw new IOException("Bad top5-date in " + file);
        } finally {
            in.close();
        }
        // Questions from the file were asked an hour apart, the last one an hour ago
        for (Phone p : phones.values()) {
            for (int i = 0; i < p.questions.size(); i++) {
                p.questions.get(i).created = buzzTime - (p.questions.size() - i) * hour;
            }
        }
    }

    private Phone phone(String number) {
        Phone p = phones.get(number);
        if (p == null) {
            p = new Phone();
            phones.put(number, p);
        }
        return p;
    }

    private static Question addQuestion(Phone p, String text) {
        Question q = new Question();
        q.id = p.questions.size() + 1;
        q.created = System.currentTimeMillis();
        q.question = text;
        p.questions.add(q);
        return q;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            String[] parts = path.split("/");
            if (path.equals("/sms")) {
                sms(ex, params);
            } else if (path.equals("/answer")) {
                answer(ex, params);
            } else if (path.equals("/questions")) {
                questions(ex, params);
            } else if (parts.length == 5 && path.startsWith("/keswebmodule/maqa/")) {
                app(ex, parts[3], parts[4], params);
            } else {
                text(ex, 404, "Not found");
            }
        } finally {
            ex.close();
        }
    }

    private void app(HttpExchange ex, String number, String action, Map<String, String> params)
            throws IOException {
        boolean known = action.equals("connect") || action.equals("register")
                || action.equals("findlastnquestions") || action.equals("brilliantanswers")
                || action.equals("buzz");
        if (!known) {
            text(ex, 404, "Not found");
            return;
        }
        if (update != null) {
            xml(ex, update, new StringBuilder());
            return;
        }
        Phone p = phones.get(number);
        StringBuilder sb = new StringBuilder();
        if (action.equals("connect")) {
            if (p == null || p.secret == null) {
                error(ex, "unknown msisdn");
                return;
            }
            tag(sb, "start-at", newSession(p));
        } else if (action.equals("register")) {
            String msisdn = pending.get(params.get("id"));
            if (msisdn == null) {
                error(ex, "not registered");
                return;
            }
            p = phones.get(msisdn);
            tag(sb, "msisdn", StringUtils.escapeMarkup(msisdn));
            tag(sb, "start-at", newSession(p));
        } else if (action.equals("findlastnquestions")) {
            if (p == null || p.session < 0) {
                xml(ex, "RECONNECT", sb);
                return;
            }
            if (!StringUtils.generateToken(p.secret, p.session).equals(params.get("sid"))) {
                error(ex, "sid!=sessionId");
                return;
            }
            int max = Integer.parseInt(params.get("max"));
            long qid = Long.parseLong(params.get("qid"));
            List<String> found = new ArrayList<String>();
            for (int i = p.questions.size() - 1; i >= 0 && found.size() < max; i--) {
                Question q = p.questions.get(i);
                if (q.id < qid) {
                    found.add(StringUtils.escapeMarkup(String.valueOf(q.id)) + "$$" + q.created + "$$"
                            + StringUtils.escapeMarkup(q.question) + "$$" + StringUtils.escapeMarkup(q.answer));
                }
            }
            list(sb, found);
        } else if (action.equals("brilliantanswers")) {
            List<String> found = new ArrayList<String>();
            for (String[] qa : top5) {
                found.add(StringUtils.escapeMarkup(qa[0]) + "$$" + StringUtils.escapeMarkup(qa[1]));
            }
            list(sb, found);
        } else {
            buzz(ex, p, Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height")));
            return;
        }
        stats(sb, p);
        xml(ex, "OK", sb);
    }

    private static int newSession(Phone p) {
        p.session = ++p.lastStartAt;
        return p.session;
    }

    private static void list(StringBuilder sb, List<String> items) {
        tag(sb, "qa-count", items.size());
        for (int i = 0; i < items.size(); i++) {
            tag(sb, "qa-" + StringUtils.formatThreeDigits(i), items.get(i));
        }
    }

    private void stats(StringBuilder sb, Phone p) {
        tag(sb, "cpq", price);
        tag(sb, "questions", p == null ? 0 : p.questions.size());
        tag(sb, "freequestions", p == null ? 0 : p.free);
        tag(sb, "server-time", System.currentTimeMillis());
        tag(sb, "ba-time", top5Time);
    }

    private static void tag(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append('>').append(value).append("</").append(name).append(">\n");
    }

    private void error(HttpExchange ex, String error) throws IOException {
        StringBuilder sb = new StringBuilder();
        tag(sb, "error", StringUtils.escapeMarkup(error));
        xml(ex, "ERROR", sb);
    }

    private static void xml(HttpExchange ex, String code, StringBuilder lines) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n<code>"
                + StringUtils.escapeMarkup(code) + "</code>\n" + lines + "</response>\n";
        send(ex, 200, "text/xml", body.getBytes("UTF-8"));
    }

    /** The Buzz feed: parameters, items, then display order, as DataOutputStream writes them. */
    private void buzz(HttpExchange ex, Phone p, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String[][] stats = {
            {"code", "OK"},
            {"cpq", String.valueOf(price)},
            {"questions", String.valueOf(p == null ? 0 : p.questions.size())},
            {"freequestions", String.valueOf(p == null ? 0 : p.free)},
            {"server-time", String.valueOf(System.currentTimeMillis())},
            {"ba-time", String.valueOf(top5Time)},
        };
        out.writeInt(stats.length);
        for (String[] kv : stats) {
            out.writeUTF(kv[0]);
            out.writeUTF(kv[1]);
        }
        out.writeInt(buzz.size());
        for (String[] item : buzz) {
            int id = Integer.parseInt(item[0]);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(data);
            byte[] png = png(id, width, height);
            d.writeUTF(item[1]);
            d.writeUTF(item[2]);
            d.writeInt(png.length);
            d.write(png);
            out.writeInt(id);
            out.writeInt(0);
            out.writeLong(buzzTime);
            out.writeInt(data.size());
            out.write(data.toByteArray());
        }
        out.writeInt(buzz.size());
        for (String[] item : buzz) {
            out.writeInt(Integer.parseInt(item[0]));
        }
        send(ex, 200, "application/octet-stream", bytes.toByteArray());
    }

    /** A width x height picture: a colour per item and a white disc. */
    private static byte[] png(int id, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.23f) % 1f, 0.6f, 0.85f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        int size = Math.min(width, height) / 2;
        g.fillOval((width - size) / 2, (height - size) / 2, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void sms(HttpExchange ex, Map<String, String> params) throws IOException {
        String from = params.get("from");
        String to = params.get("to");
        String text = params.get("text");
        if (from == null || text == null) {
            text(ex, 400, "Bad request");
            return;
        }
        Phone p = phone(from);
        if (text.startsWith("$.regmaqa ")) {
            String rest = text.substring(10);
            p.secret = StringUtils.hashPin(rest.substring(0, 4).toCharArray());
            pending.put(rest.substring(4), from);
            if (!p.hadFree) {
                p.free = 1;
                p.hadFree = true;
            }
        } else if (text.endsWith("*+")) {
            if ("55501".equals(to) && p.free > 0) {
                p.free--;
            }
            Question q = addQuestion(p, text.substring(0, text.length() - 2));
            System.out.println("Question " + q.id + " from " + from + ": " + q.question
                    + "\n  answer it: curl 'http://localhost:" + port + "/answer?msisdn=" + from
                    + "&qid=" + q.id + "&text=" + URLEncoder.encode("Your answer", "UTF-8") + "'");
        } else {
            text(ex, 400, "Bad request");
            return;
        }
        text(ex, 200, "OK");
    }

    private void answer(HttpExchange ex, Map<String, String> params) throws IOException {
        Phone p = phones.get(params.get("msisdn"));
        long qid = Long.parseLong(params.get("qid"));
        if (p != null) {
            for (Question q : p.questions) {
                if (q.id == qid) {
                    q.answer = params.get("text");
                    text(ex, 200, "OK");
                    return;
                }
            }
        }
        text(ex, 404, "No such question");
    }

    private void questions(HttpExchange ex, Map<String, String> params) throws IOException {
        Phone p = phones.get(params.get("msisdn"));
        StringBuilder sb = new StringBuilder();
        if (p != null) {
            for (Question q : p.questions) {
                sb.append(q.id).append('\t').append(q.question).append('\t').append(q.answer).append('\n');
            }
        }
        text(ex, 200, sb.toString());
    }

    /** Query parameters, plus the form fields of a POST body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), params);
        if (ex.getRequestMethod().equals("POST")) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            parse(new String(body.toByteArray(), "UTF-8"), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=UTF-8", body.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
