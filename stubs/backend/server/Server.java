// Stand-in for the app's server (plain http, PHP-style paths), used by the README's start and the tests.
package server;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A small HTTP server over a data folder that serves and changes files. A GET returns the file at
 * its path, and a folder returns its "index" file. A POST to /save.php stores the request body
 * under the name parameter. /users/appendhistory.php adds a quoted "his" row to users/<name>, and
 * /users/cdedit.php replaces the second field of that file's credit record. csv and fields are
 * inverse quoting helpers used by the edit paths, and every reply goes out as UTF-8 plain text
 * through send.
 */
public class Server {
    public static void main(String[] args) throws IOException {
        // args[0] is the data folder and args[1] the port; missing or non-numeric arguments throw
        // before anything listens.
        start(Path.of(args[0]), Integer.parseInt(args[1]));
    }

    public static HttpServer start(Path dataDir, int port) throws IOException {
        Path base = dataDir.toAbsolutePath();
        // A backlog of 0 lets the system pick its default queue length for pending connections.
        HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
        s.createContext("/", ex -> {
            try {
                handle(base, ex);
            } catch (Exception e) {
                // Every failure inside handle becomes a 500 whose text is the exception; if
                // headers were already sent, the IOException this raises is swallowed by send.
                send(ex, 500, "Error: " + e);
            } finally {
                // Closing in finally ends every exchange, whether it succeeded, failed or never
                // wrote a body.
                ex.close();
            }
        });
        s.start();
        return s;
    }

    static void handle(Path base, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        // A pair without '=' gets an empty value, and a repeated key keeps its last value; for
        // example "name=a%2Cb&x" gives name "a,b" and x "".
        if (raw != null) for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        // With no name parameter the name is empty, so the save and edit paths resolve to the data
        // folder itself or to "users/".
        String name = q.getOrDefault("name", "");
        if (path.equals("/save.php") && ex.getRequestMethod().equals("POST")) {
            Path f = file(base, name);
            byte[] body = ex.getRequestBody().readAllBytes();
            // Parent folders are created first, so a nested name such as "threede/x" can be saved
            // into a folder that does not exist yet.
            Files.createDirectories(f.getParent());
            Files.write(f, body);
            send(ex, 200, "OK");
            return;
        }
        boolean append = path.equals("/users/appendhistory.php");
        if (!append && !path.equals("/users/cdedit.php")) {
            Path f = file(base, path);
            // a folder answers with its index file, as "threede" (3D open, closed numbers) beside "threede/<name>" (bets)
            if (Files.isDirectory(f)) f = f.resolve("index");
            if (!Files.isRegularFile(f)) send(ex, 404, "Not Found");
            else send(ex, 200, Files.readAllBytes(f));
            return;
        }
        // Both edit paths work on users/<name> and never create it, so an unknown user gets a 404.
        Path f = file(base, "users/" + name);
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "Not Found");
            return;
        }
        String t = Files.readString(f, UTF_8);
        if (append) {
            // Each value is quoted as CSV and a missing parameter becomes an empty field, so data
            // "a,b" gives his,"a,b",,.
            String row = "his," + csv(q.get("data")) + "," + csv(q.get("date")) + "," + csv(q.get("key"));
            // A newline is inserted only when the file has text that does not already end in one,
            // so rows never merge and no blank line appears.
            t += (t.isEmpty() || t.endsWith("\n") ? "" : "\n") + row;
        } else {
            // split into records at line breaks outside quotes; rewrite only the credit record
            List<String> recs = new ArrayList<>();
            boolean quoted = false;
            int s = 0;
            // The loop runs one step past the end with a made-up line break, which flushes the
            // last record even when quotes are unbalanced; "a\n" gives records "a" and "", so
            // joining them keeps the trailing newline.
            for (int i = 0; i <= t.length(); i++) {
                char c = i < t.length() ? t.charAt(i) : '\n';
                // A doubled quote inside a value toggles twice, so the quoted state is unchanged
                // across it.
                if (c == '"') quoted = !quoted;
                else if (c == '\n' && (!quoted || i == t.length())) { recs.add(t.substring(s, i)); s = i + 1; }
            }
            for (int i = 0; i < recs.size(); i++) {
                List<String> cols = fields(recs.get(i));
                // Only the first record whose unquoted first field is exactly credit is rewritten;
                // records that are not rewritten keep their original bytes.
                if (!cols.get(0).equals("credit")) continue;
                if (cols.size() < 2) cols.add("");
                cols.set(1, q.getOrDefault("newcredit", ""));
                // fields removed the quoting, so every field of the rewritten record is quoted
                // again before joining.
                cols.replaceAll(Server::csv);
                recs.set(i, String.join(",", cols));
                break;
            }
            t = String.join("\n", recs);
        }
        Files.writeString(f, t, UTF_8);
        send(ex, 200, "OK");
    }

    static Path file(Path base, String rel) {
        // Leading slashes are stripped so the path resolves under base: "/users/x" becomes
        // base/users/x.
        return base.resolve(rel.replaceFirst("^/+", ""));
    }

    static String csv(String v) {
        if (v == null) return "";
        // Null gives an empty field; a value with a comma, quote or line break is wrapped in
        // quotes with inner quotes doubled, so ab"c becomes "ab""c".
        return v.matches("(?s).*[,\"\r\n].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
    }

    static List<String> fields(String rec) {
        List<String> f = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < rec.length(); i++) {
            char c = rec.charAt(i);
            // Inside quotes a doubled quote yields one literal quote: "a""b",c splits into a"b and
            // c.
            if (quoted && c == '"' && rec.startsWith("\"", i + 1)) { b.append(c); i++; }
            else if (c == '"') quoted = !quoted;
            else if (c == ',' && !quoted) { f.add(b.toString()); b.setLength(0); }
            else b.append(c);
        }
        // The last field is added after the loop, so even an empty record yields one empty field
        // and cols.get(0) always exists.
        f.add(b.toString());
        return f;
    }

    static void send(HttpExchange ex, int code, String body) {
        try { send(ex, code, body.getBytes(UTF_8)); } catch (IOException ignored) { }
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        // A length of -1 tells HttpExchange no body follows; 0 would start a chunked body instead.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
