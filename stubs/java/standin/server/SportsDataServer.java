// Stand-in for the sports data service the app pulls from: the cricket and football endpoints of
// ICricketApi and FootballAPI, served on this machine only from a folder of data files
// (cricket.json, football.json). Match times in the files are minutes relative to the server's
// clock, and each match's state (upcoming, live, past) follows from them. Tokens are issued and
// then required as Bearer on the cricket calls, Basic credentials on the football calls; a
// request whose hashkeyId equals the current hash gets 304; votes are counted per match.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class SportsDataServer {

    private final JsonObject mCricket;
    private final JsonObject mFootball;
    private final String mBasicAuth;
    private final Set<String> mTokens = new HashSet<>();
    private final Map<String, int[]> mVotes = new HashMap<>();
    private HttpServer mServer;

    public SportsDataServer(File dataDir, String username, String password) throws IOException {
        mCricket = read(new File(dataDir, "cricket.json"));
        mFootball = read(new File(dataDir, "football.json"));
        mBasicAuth = "Basic " + Base64.getEncoder().encodeToString(
                (username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Listens on the loopback address; port 0 takes a free one. Returns the port.
     */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject body = new JsonObject();
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (path.startsWith("/ops/football/")) {
                if (!mBasicAuth.equals(auth)) {
                    send(exchange, 401, null);
                    return;
                }
                football(exchange, path.substring("/ops/football/".length()), body);
            } else if (path.equals("/ops/cricket/token")) {
                String token = UUID.randomUUID().toString();
                synchronized (mTokens) {
                    mTokens.add(token);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                send(exchange, 200, answer);
            } else if (path.startsWith("/ops/cricket/")) {
                boolean known;
                synchronized (mTokens) {
                    known = auth != null && mTokens.contains(auth.replaceFirst("^Bearer ", ""));
                }
                if (!known) {
                    send(exchange, 401, null);
                    return;
                }
                cricket(exchange, path.substring("/ops/cricket/".length()), body);
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        }
    }

    // ----- cricket -----

    private void cricket(HttpExchange exchange, String endpoint, JsonObject body) throws IOException {
        String matchId = body.has("matchId") ? body.get("matchId").getAsString() : null;
        switch (endpoint) {
            case "live":
            case "upcoming":
            case "past": {
                JsonArray list = new JsonArray();
                for (JsonElement element : mCricket.getAsJsonArray("matches")) {
                    JsonObject match = cricketMatch(element.getAsJsonObject());
                    if (endpoint.equals(state(element.getAsJsonObject()))) {
                        list.add(match);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("match", list);
                sendHashed(exchange, body, answer);
                break;
            }
            case "scorecard/live":
            case "scorecard/past": {
                JsonObject card = mCricket.getAsJsonObject("scorecards").getAsJsonObject(matchId);
                if (card == null) {
                    send(exchange, 404, null);
                    return;
                }
                JsonObject answer = new JsonObject();
                answer.add("scorecard", card);
                sendHashed(exchange, body, answer);
                break;
            }
            case "poll/question": {
                JsonObject question = pollQuestion(matchId);
                send(exchange, question == null ? 404 : 200, question);
                break;
            }
            case "poll/vote":
            case "poll/result": {
                JsonObject question = pollQuestion(matchId);
                if (question == null) {
                    send(exchange, 404, null);
                    return;
                }
                String[] options = question.get("options").getAsString().split(",");
                int[] votes;
                synchronized (mVotes) {
                    votes = mVotes.computeIfAbsent(matchId, k -> new int[options.length]);
                    if (endpoint.equals("poll/vote")) {
                        votes[body.get("option").getAsInt()]++;
                    }
                    votes = votes.clone();
                }
                JsonArray poll = new JsonArray();
                int total = 0;
                for (int i = 0; i < options.length; i++) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("pollOption", options[i]);
                    entry.addProperty("pollPoints", String.valueOf(votes[i]));
                    poll.add(entry);
                    total += votes[i];
                }
                question.add("poll", poll);
                JsonObject answer = new JsonObject();
                answer.addProperty("totalNumberofResponses", String.valueOf(total));
                answer.add("userPolledRecord", question);
                send(exchange, 200, answer);
                break;
            }
            default:
                send(exchange, 404, null);
        }
    }

    private JsonObject findCricketMatch(String matchId) {
        for (JsonElement element : mCricket.getAsJsonArray("matches")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(matchId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject pollQuestion(String matchId) {
        JsonObject match = findCricketMatch(matchId);
        JsonObject poll = mCricket.getAsJsonObject("polls").getAsJsonObject(matchId);
        if (match == null || poll == null) {
            return null;
        }
        JsonObject question = poll.deepCopy();
        question.addProperty("matchId", matchId);
        question.addProperty("matchTeam", match.getAsJsonObject("homeTeam").get("name").getAsString()
                + " vs " + match.getAsJsonObject("awayTeam").get("name").getAsString());
        question.addProperty("date", cricketMatch(match).get("startDate").getAsString());
        return question;
    }

    /**
     * The match as the service sends it: its start date and time in GMT, from its offset.
     */
    private static JsonObject cricketMatch(JsonObject data) {
        JsonObject match = data.deepCopy();
        Date start = new Date(start(data));
        match.remove("startInMinutes");
        match.remove("durationMinutes");
        match.addProperty("startDate", format("MMM dd, yyyy", start));
        match.addProperty("starttime", format("HH:mm", start) + " GMT");
        return match;
    }

    // ----- football -----

    private void football(HttpExchange exchange, String endpoint, JsonObject body) throws IOException {
        switch (endpoint) {
            case "schedule/upcoming":
            case "schedule/past":
            case "live": {
                String wanted = endpoint.equals("live") ? "live" : endpoint.endsWith("upcoming") ? "pre" : "post";
                JsonArray items = new JsonArray();
                for (JsonElement element : mFootball.getAsJsonArray("matches")) {
                    JsonObject match = footballMatch(element.getAsJsonObject());
                    if (wanted.equals(match.get("status").getAsString())) {
                        items.add(match);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("items", items);
                sendHashed(exchange, body, answer);
                break;
            }
            case "scorecard": {
                String matchId = body.get("matchId").getAsString();
                JsonObject answer = null;
                for (JsonElement element : mFootball.getAsJsonArray("matches")) {
                    if (element.getAsJsonObject().get("provider_id").getAsString().equals(matchId)) {
                        answer = footballMatch(element.getAsJsonObject());
                        JsonObject card = mFootball.getAsJsonObject("scorecards").getAsJsonObject(matchId);
                        answer.add("match_events", card == null ? new JsonArray() : card.get("match_events"));
                    }
                }
                if (answer == null) {
                    send(exchange, 404, null);
                    return;
                }
                sendHashed(exchange, body, answer);
                break;
            }
            case "pointtable": {
                JsonArray rows = mFootball.getAsJsonObject("pointtables").getAsJsonArray(body.get("matchId").getAsString());
                JsonObject answer = new JsonObject();
                answer.add("items", rows == null ? new JsonArray() : rows);
                sendHashed(exchange, body, answer);
                break;
            }
            case "feed": {
                JsonObject answer = new JsonObject();
                answer.add("items", mFootball.getAsJsonArray("articles"));
                sendHashed(exchange, body, answer);
                break;
            }
            default:
                send(exchange, 404, null);
        }
    }

    private static JsonObject footballMatch(JsonObject data) {
        JsonObject match = data.deepCopy();
        Date start = new Date(start(data));
        String state = state(data);
        match.remove("startInMinutes");
        match.remove("durationMinutes");
        match.addProperty("status", state.equals("live") ? "live" : state.equals("upcoming") ? "pre" : "post");
        match.addProperty("datetime", format("yyyy-MM-dd'T'HH:mm:ss", start) + "+00:00");
        match.addProperty("date", format("dd MMM yyyy", start));
        if (state.equals("live")) {
            match.addProperty("time", (System.currentTimeMillis() - start.getTime()) / 60000 + " min");
        }
        return match;
    }

    // ----- shared -----

    private static long start(JsonObject data) {
        return System.currentTimeMillis() + data.get("startInMinutes").getAsLong() * 60000;
    }

    private static String state(JsonObject data) {
        long now = System.currentTimeMillis();
        long start = start(data);
        if (now < start) {
            return "upcoming";
        }
        return now < start + data.get("durationMinutes").getAsLong() * 60000 ? "live" : "past";
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Adds the answer's hash as hashKey, or answers 304 when the client already has it.
     */
    private static void sendHashed(HttpExchange exchange, JsonObject body, JsonObject answer) throws IOException {
        String hash = hash(answer.toString());
        if (body.has("hashkeyId") && hash.equals(body.get("hashkeyId").getAsString())) {
            send(exchange, 304, null);
            return;
        }
        answer.addProperty("hashKey", hash);
        send(exchange, 200, answer);
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, code == 304 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Arguments: data folder, port, user name, password. Runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        SportsDataServer server = new SportsDataServer(new File(args[0]), args[2], args[3]);
        int port = server.start(Integer.parseInt(args[1]));
        System.out.println("sports data server listening on 127.0.0.1:" + port);
    }
}
