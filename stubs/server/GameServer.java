// Stand-in for the game's server, which can't be had here. Run it outside the Maven build:
//   java stubs/server/GameServer.java PORT CODE=COINS...
// It listens on 127.0.0.1:PORT/ccrush for the game's POST {"code": ..., "events": [...]}, prints
// each event, pays each exchange code once and answers {"ret": 0|1, "coin": N}.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    /**
     * Group 1 is the code's text exactly as it appears in the JSON, with backslash escapes left
     * in, so a code with escapes only matches a key given in that same raw form.
     */
    static final Pattern CODE = Pattern.compile("\"code\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    /**
     * Matches only braces with no braces inside, so each flat event object matches but the
     * enclosing request object does not.
     */
    static final Pattern EVENT = Pattern.compile("\\{[^{}]*\\}");

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Map<String, Integer> codes = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            // An argument such as GIFT=100 maps GIFT to 100. An argument with no "=" leaves kv
            // with one element, and kv[1] throws.
            String[] kv = args[i].split("=", 2);
            codes.put(kv[0], Integer.parseInt(kv[1]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ccrush", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int ret = 0;
            int coin = 0;
            synchronized (codes) {
                Matcher code = CODE.matcher(body);
                if (code.find()) {
                    // Removing the code makes it pay once. A second request with the same code
                    // finds null and gets ret 1.
                    Integer paid = codes.remove(code.group(1));
                    if (paid == null) {
                        ret = 1;
                    } else {
                        coin = paid;
                    }
                    System.out.println("code " + code.group(1) + (ret == 0 ? ": " + coin + " coins" : ": invalid"));
                }
                // The scan for event objects starts at the "events" key. If the key is missing,
                // the loop never runs.
                int events = body.indexOf("\"events\"");
                Matcher event = EVENT.matcher(body);
                while (events >= 0 && event.find(events)) {
                    System.out.println("event " + event.group());
                    // The next search starts after this match, so each event prints once and in
                    // order.
                    events = event.end();
                }
            }
            // A body without a code still gets ret 0 and coin 0.
            byte[] reply = ("{\"ret\":" + ret + ",\"coin\":" + coin + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        System.out.println("GameServer on http://127.0.0.1:" + port + "/ccrush, codes " + codes.keySet());
    }
}
