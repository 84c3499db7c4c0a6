package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The server's state: the seed file's JSON tree, held in memory and changed in place. Seed times are
 * written "now", "now-3d", "now+2h", "now+30m" and become epoch seconds at load. Tokens, SMS codes and
 * files live beside the tree.
 */
final class Store {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final Pattern NOW = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    final JsonObject db;
    /** (mobile + "#" + type) -> {code, sentAt, expires}. */
    final Map<String, long[]> codes = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    /** Ids made here are prefix + a number above the seed's. */
    private long seq = 100000;

    static final class StoredFile {
        final String type;
        final byte[] bytes;
        final String owner;

        StoredFile(String type, byte[] bytes, String owner) {
            this.type = type;
            this.bytes = bytes;
            this.owner = owner;
        }
    }

    Store(String seedPath) throws IOException {
        db = resolveTimes(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)))
                .getAsJsonObject();
        for (JsonElement e : list("images")) {
            JsonObject im = e.getAsJsonObject();
            files.put(im.get("id").getAsString(), new StoredFile("image/png",
                    png(i(im, "w"), i(im, "h"), Integer.decode(s(im, "color"))), null));
        }
    }

    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveTimes(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) a.set(k, resolveTimes(a.get(k)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long t = now();
                if (m.group(1) != null) {
                    long n = Long.parseLong(m.group(1));
                    t += n * (m.group(2).equals("d") ? 86400 : m.group(2).equals("h") ? 3600 : 60);
                }
                return new JsonPrimitive(t);
            }
        }
        return e;
    }

    /** A solid-colour RGB PNG, written directly (no image library needed). */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Epoch seconds from java.time (Robolectric rewrites System.currentTimeMillis calls in the classes it loads). */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String date(long seconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZONE).format(Instant.ofEpochSecond(seconds));
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list(name)) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** find(), or the Fail the app toasts. */
    JsonObject get(String name, String key, String value, String what) {
        JsonObject o = find(name, key, value);
        if (o == null) throw new StubServer.Fail(404, what + "不存在");
        return o;
    }

    JsonObject userByToken(String token) {
        JsonElement id = db.getAsJsonObject("tokens").get(token);
        return id == null ? null : find("users", "clientUserId", id.getAsString());
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").addProperty(token, s(user, "clientUserId"));
        return token;
    }

    // Field readers that treat a missing or null field as "" / 0 / false.

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? "" : v;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
