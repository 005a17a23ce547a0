/*
 * Stand-in for the content server that online books are read from, which can't be had here.
 * A small HTTP server (plain JDK) over a folder of books: DIR/BOOK_ID/ holds one text file per
 * chapter, chapters in file-name order, numbered from 1, named after their file.
 *   GET /Service/GetResourceData.aspx?id=BOOK_ID&pageindex=P&pagesize=S
 *       page P of the chapter list, as the XML ChapterListParser reads (free chapters)
 *   GET /Service/GetChapter.aspx?id=BOOK_ID&chapterid=N   the text of chapter N
 * Run: java stubs/server/ContentServer.java DIR PORT
 * It listens on 127.0.0.1 (PORT 0 takes a free port), prints "port N" once it listens, then one
 * line per request. The app reads from it when the content_server setting is http://127.0.0.1:N/.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {

    private static File root;

    public static void main(String[] args) throws IOException {
        root = new File(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/Service/GetResourceData.aspx", ContentServer::chapterList);
        server.createContext("/Service/GetChapter.aspx", ContentServer::chapter);
        server.start();
        System.out.println("port " + server.getAddress().getPort());
    }

    /** The book's chapter files in order, or null when there is no such book. */
    private static File[] chapters(Map<String, String> query) {
        String id = query.get("id");
        File[] files = id == null || id.contains("..") ? null : new File(root, id).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
        }
        return files;
    }

    private static void chapterList(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        File[] files = chapters(query);
        if (files == null) {
            send(exchange, 404, "text/plain", "no such book");
            return;
        }
        int size = Integer.parseInt(query.getOrDefault("pagesize", "10"));
        int page = Integer.parseInt(query.getOrDefault("pageindex", "1"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response>\n");
        xml.append("<pagenum>").append((files.length + size - 1) / size).append("</pagenum>\n");
        xml.append("<recordnum>").append(files.length).append("</recordnum>\n");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(files.length, page * size); i++) {
            File f = files[i];
            xml.append("<item>");
            tag(xml, "chapterid", String.valueOf(i + 1));
            tag(xml, "chapterName", f.getName().replaceFirst("\\.[^.]*$", ""));
            tag(xml, "byteCount", String.valueOf(f.length()));
            tag(xml, "price", "0");
            tag(xml, "publishTime", time.format(new Date(f.lastModified())));
            tag(xml, "isVip", "0");
            tag(xml, "juniorPrice", "0");
            tag(xml, "seniorPrice", "0");
            xml.append("</item>\n");
        }
        xml.append("</response>\n");
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString());
    }

    private static void chapter(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        File[] files = chapters(query);
        int n = Integer.parseInt(query.getOrDefault("chapterid", "0"));
        if (files == null || n < 1 || n > files.length) {
            send(exchange, 404, "text/plain", "no such chapter");
            return;
        }
        send(exchange, 200, "text/plain; charset=utf-8", new String(Files.readAllBytes(files[n - 1].toPath()), StandardCharsets.UTF_8));
    }

    private static void tag(StringBuilder xml, String name, String text) {
        text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }

    private static Map<String, String> query(HttpExchange exchange) {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
