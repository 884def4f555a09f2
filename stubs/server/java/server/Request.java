/*
 * Part of the stand-in for the dairy app's REST server (the real server can't be had).
 * One parsed request: its folded path, its parameters from the query string and the body, the
 * body as JSON when it is JSON, and the uploaded files of a multipart body.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    /** A file part of a multipart body. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The path without slashes at either end, doubled slashes folded, e.g. "User/login". */
    public final String path;
    /** Query and body parameters; for a JSON object body, its top-level plain values. */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The body when it is JSON (whatever its Content-Type said), else null. */
    public JsonElement json;
    public final String token;
    /** The user the token belongs to; set by DairyServer before a secured endpoint runs. */
    public Store.User user;

    Request(String rawPath, String query, String contentType, byte[] body, String token) {
        this.path = foldPath(rawPath);
        this.token = token == null ? "" : token.trim();
        parseForm(query);
        parseBody(contentType == null ? "" : contentType, body);
    }

    static String foldPath(String rawPath) {
        String p = rawPath == null ? "" : rawPath.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** The parameter's value trimmed, or "" when it is absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The JSON body as an object, or an empty object. */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private void parseBody(String contentType, byte[] body) {
        if (body == null || body.length == 0) {
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (contentType.toLowerCase().startsWith("multipart/") || trimmed.startsWith("--")) {
            parseMultipart(contentType, body);
            return;
        }
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = new JsonParser().parse(trimmed);
                // Retrofit's Gson converter writes an org.json JSONObject as {"nameValuePairs":{..}}
                if (json.isJsonObject() && json.getAsJsonObject().size() == 1
                        && json.getAsJsonObject().has("nameValuePairs")
                        && json.getAsJsonObject().get("nameValuePairs").isJsonObject()) {
                    json = json.getAsJsonObject().get("nameValuePairs");
                }
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
                return;
            } catch (RuntimeException notJson) {
                json = null;
            }
        }
        parseForm(text);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name).trim(), decode(value));
        }
    }

    /** URL-decodes a value; the app sends some values unencoded, so a bad escape keeps the raw text. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        // ISO-8859-1 maps every byte to one char, so indexes in the text are indexes in the bytes.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = null;
        int b = contentType.indexOf("boundary=");
        if (b >= 0) {
            boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        } else if (raw.startsWith("--")) {
            int eol = raw.indexOf("\r\n");
            boundary = raw.substring(2, eol < 0 ? raw.length() : eol).trim();
        }
        if (boundary == null || boundary.isEmpty()) {
            return;
        }
        String delimiter = "--" + boundary;
        int pos = raw.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (raw.startsWith("--", start)) {
                break; // closing delimiter
            }
            int next = raw.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = raw.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, new Upload(fileName, bytes));
                    } else {
                        params.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next + 2;
        }
    }

    /** The value of name="..." in a part's Content-Disposition header. */
    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String item : line.split(";")) {
                String t = item.trim();
                if (t.startsWith(key + "=")) {
                    return t.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }
}
