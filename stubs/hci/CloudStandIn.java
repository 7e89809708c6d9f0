/*
 * Stand-in for the cloud account service (sign-in and each user's data safe), which can't be had
 * here; served by the HCI stand-in's server under /cloud (URL_CLOUD_HOST). It takes the form that
 * app.cloud.CloudClient posts (its CloudRequest as JSON in "cloudInterface", not compressed) and
 * answers with the CloudResult that the client reads. The service's accounts are not rebuilt: a
 * user name signs in with the password it first signed in with, each sign-in gets a new token and
 * a logout ends it; the data safe keeps values in memory by user and key for live tokens. Status
 * 0 is success, 100 a token that is not live.
 */
package hci;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class CloudStandIn implements HttpHandler {

    final Map<String, String> passwords = new HashMap<>();
    final Map<String, Integer> ids = new HashMap<>();
    /** The live tokens and their users. */
    final Map<String, String> tokens = new HashMap<>();
    /** The data safe: user and key joined by '#', and the value. */
    final Map<String, String> safe = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = "{}";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("cloudInterface=")) {
                request = URLDecoder.decode(pair.substring("cloudInterface=".length()), StandardCharsets.UTF_8);
            }
        }
        byte[] answer;
        synchronized (this) {
            answer = answer(JsonParser.parseString(request).getAsJsonObject()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    JsonObject answer(JsonObject request) {
        JsonObject result = new JsonObject();
        if (request.has("loginReq")) {
            JsonObject login = request.getAsJsonObject("loginReq");
            String user = text(login, "user");
            String password = text(login, "passwd");
            JsonObject userDto = new JsonObject();
            if (user != null && password != null && password.equals(passwords.computeIfAbsent(user, u -> password))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                userDto.addProperty("id", ids.computeIfAbsent(user, u -> ids.size() + 1));
                userDto.addProperty("userToken", token);
                userDto.addProperty("validType", "TRUE");
            } else {
                userDto.addProperty("validType", "FALSE");
            }
            result.add("loginResp", wrap("userDto", userDto));
        } else if (request.has("logoutReq")) {
            tokens.remove(text(request.getAsJsonObject("logoutReq"), "userToken"));
            result.add("logoutResp", status(0));
        } else if (request.has("dataSafeDepositReq")) {
            JsonObject deposit = request.getAsJsonObject("dataSafeDepositReq");
            String user = tokens.get(text(deposit, "userToken"));
            if (user != null) {
                safe.put(user + "#" + text(deposit, "dataSafeKey"), text(deposit, "dataSafeValue"));
            }
            result.add("dataSafeDepositResp", status(user != null ? 0 : 100));
        } else if (request.has("dataSafeLookUpReq")) {
            JsonObject lookUp = request.getAsJsonObject("dataSafeLookUpReq");
            String user = tokens.get(text(lookUp, "userToken"));
            JsonObject value = status(user != null ? 0 : 100);
            if (user != null) {
                value.addProperty("dataSafeValue", safe.get(user + "#" + text(lookUp, "dataSafeKey")));
            }
            result.add("dataSafeLookUpResp", value);
        }
        return result;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static JsonObject wrap(String name, JsonObject value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject status(int status) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        return object;
    }
}
