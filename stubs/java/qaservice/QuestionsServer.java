// Stand-in for the Q&A service the app posts questions to (the real one can't be had). Here it is
// a small HTTP server on 127.0.0.1 that keeps posted questions in memory and replies with their id.
package qaservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Accepts POST /questions with {"api":"true","content":"...","dev_reg_id":"..."}, stores the
 * question with its registration id under a counter id (from 1) and answers
 * {"id":N,"content":"...","dev_reg_id":"..."}.
 */
public class QuestionsServer {
    public static final String PATH = "/questions";

    private final HttpServer server;
    private final List<StoredQuestion> questions = new ArrayList<>();
    private int nextId = 1;

    /**
     * Binds to 127.0.0.1 on the given port (0 = any free port). Call start() to serve.
     */
    public QuestionsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(PATH, new QuestionsHandler());
    }

    public void start() {
        server.start();
    }

    /** Stops at once; a stopped server can't be started again. */
    public void stop() {
        server.stop(0);
    }

    /** The port actually bound (useful when 0 was asked for). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/questions */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    /** A read-only snapshot of the stored questions, in the order they were stored. */
    public List<StoredQuestion> getQuestions() {
        synchronized (questions) {
            return Collections.unmodifiableList(new ArrayList<>(questions));
        }
    }

    private StoredQuestion store(String content, String devRegId) {
        synchronized (questions) {
            StoredQuestion question = new StoredQuestion(nextId++, content, devRegId);
            questions.add(question);
            return question;
        }
    }

    /**
     * Runs the server on args[0] or port 8080 until killed.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final QuestionsServer server = new QuestionsServer(port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        server.start();
        System.out.println("Questions server listening on " + server.getUrl());
        new CountDownLatch(1).await();
    }

    /** A question as stored: its id, text and the sender's registration id. */
    public static final class StoredQuestion {
        private final int id;
        private final String content;
        private final String devRegId;

        StoredQuestion(int id, String content, String devRegId) {
            this.id = id;
            this.content = content;
            this.devRegId = devRegId;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getDevRegId() {
            return devRegId;
        }

        /** The reply body for this question. */
        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("content", content);
            json.addProperty("dev_reg_id", devRegId);
            return json;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /** Handles everything under /questions; only the exact path with POST is served. */
    private class QuestionsHandler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!PATH.equals(exchange.getRequestURI().getPath())) {
                    send(exchange, 404, error("Not found"));
                } else if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Allow", "POST");
                    send(exchange, 405, error("Method not allowed"));
                } else {
                    post(exchange);
                }
            } finally {
                exchange.close();
            }
        }

        private void post(HttpExchange exchange) throws IOException {
            JsonElement body;
            try {
                body = JsonParser.parseString(readBody(exchange.getRequestBody()));
            } catch (JsonParseException e) {
                send(exchange, 400, error("Invalid JSON"));
                return;
            }
            if (body == null || !body.isJsonObject()) {
                send(exchange, 400, error("Expected a JSON object"));
                return;
            }
            JsonObject json = body.getAsJsonObject();
            String content = stringMember(json, "content");
            if (content == null || content.trim().isEmpty()) {
                send(exchange, 400, error("Missing content"));
                return;
            }
            // The app sends an empty id when it has none stored.
            String devRegId = stringMember(json, "dev_reg_id");
            StoredQuestion question = store(content, devRegId != null ? devRegId : "");
            System.out.println("Stored question " + question);
            send(exchange, 200, question.toJson());
        }
    }

    /** The member as a string if it is a JSON string, else null. */
    private static String stringMember(JsonObject json, String name) {
        JsonElement value = json.get(name);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            return null;
        }
        return value.getAsString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json;
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
