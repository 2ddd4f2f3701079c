// Stand-in for the broker's server: the HTTP calls (news paging, economic calendar, image upload).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class HttpStandIn {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] KINDS = {"calendarDateList", "calendarHolidayList", "calendarEventList"};

    static HttpServer start(int port, Path data, Path uploads) throws IOException {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : read(data.resolve("news.json"))) {
            news.add(e.getAsJsonObject());
        }
        news.sort(Comparator.comparing((JsonObject n) -> n.get("time").getAsString()).reversed());
        String previous = null;
        for (JsonObject n : news) {
            String day = n.get("time").getAsString().substring(0, 10);
            n.addProperty("isDayFirst", !day.equals(previous));
            previous = day;
        }
        JsonArray calendar = read(data.resolve("calendar.json"));
        Files.createDirectories(uploads);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/news/hotNewsPaging", ex -> {
            JsonObject q = JsonParser.parseString(body(ex)).getAsJsonObject();
            int index = q.get("pageindex").getAsInt(), size = q.get("pagesize").getAsInt();
            int from = Math.min(news.size(), (index - 1) * size);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("totalPage", (news.size() + size - 1) / size);
            reply.put("data", news.subList(from, Math.min(news.size(), from + size)));
            send(ex, reply);
        });
        server.createContext("/calendar/selectCalendar", ex -> {
            String date = JsonParser.parseString(body(ex)).getAsJsonObject().get("date").getAsString();
            LocalDate today = LocalDate.now();
            Map<String, Object> lists = new LinkedHashMap<>();
            for (String kind : KINDS) {
                lists.put(kind, null);
            }
            for (JsonElement e : calendar) {
                JsonObject entry = e.getAsJsonObject();
                if (!today.plusDays(entry.get("offset").getAsInt()).toString().equals(date)) {
                    continue;
                }
                for (String kind : KINDS) {
                    JsonArray list = entry.has(kind) ? entry.getAsJsonArray(kind).deepCopy() : new JsonArray();
                    for (JsonElement item : list) {
                        // HH:mm in the file; publicTime and inputTime go out as date-times of that day
                        for (String key : new String[] {"publicTime", "inputTime"}) {
                            JsonObject o = item.getAsJsonObject();
                            if (o.has(key)) {
                                o.addProperty(key, date + "T" + o.get(key).getAsString() + ":00");
                            }
                        }
                    }
                    lists.put(kind, list.size() == 0 ? null : list);
                }
            }
            send(ex, Collections.singletonMap("data", Collections.singletonList(lists)));
        });
        server.createContext("/Otherplug/imgUpload", ex -> {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            byte[] body = bytes(ex.getRequestBody());
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            String name = null;
            for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
                next = indexOf(body, delimiter, at + delimiter.length);
                int head = at + delimiter.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String headers = new String(body, head, headEnd - head, StandardCharsets.UTF_8);
                if (headers.contains("name=\"image\"")) {
                    String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    name = UUID.randomUUID() + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                    Files.write(uploads.resolve(name), Arrays.copyOfRange(body, headEnd + 4, next - 2));
                }
            }
            send(ex, Collections.singletonMap("name", name));
        });
        server.start();
        return server;
    }

    private static JsonArray read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(bytes(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, Object reply) throws IOException {
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
