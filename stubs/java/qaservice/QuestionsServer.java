// Stand-in for the Q&A service the app posts questions to (the real one can't be had). Here it is
// a small HTTP server on 127.0.0.1 that keeps posted questions in memory and replies with their id.
package qaservice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Takes the app's POST of {"api":"true","content":"...","dev_reg_id":"..."}, stores the question
 * with its registration id under a counter id (from 1) and answers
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

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT/questions */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** A copy of the stored questions, in the order they were stored. */
    public List<StoredQuestion> getQuestions() {
        synchronized (questions) {
            return new ArrayList<>(questions);
        }
    }

    /**
     * Runs the server on args[0] or port 8080 until killed.
     */
    public static void main(String[] args) throws Exception {
        QuestionsServer server = new QuestionsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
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

        public String getContent() {
            return content;
        }

        public String getDevRegId() {
            return devRegId;
        }
    }

    /** Stores each posted question and replies with it as JSON. */
    private class QuestionsHandler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(
                    exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            StoredQuestion question;
            synchronized (questions) {
                question = new StoredQuestion(nextId++, json.get("content").getAsString(),
                        json.get("dev_reg_id").getAsString());
                questions.add(question);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", question.id);
            reply.addProperty("content", question.content);
            reply.addProperty("dev_reg_id", question.devRegId);
            System.out.println("Stored question " + reply);
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
