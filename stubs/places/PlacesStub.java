/*
 * Stand-in for Google's Places "nearby search" web service, which no machine here reaches: a small
 * HTTP server on a loopback port answering GET <base>/place/nearbysearch/json from places.json
 * beside it. It returns the places of the asked type within the radius of the location, 20 a
 * reply, with a next_page_token while more remain.
 */
package places;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PlacesStub {
    private static final int PAGE_SIZE = 20;

    static class Place {
        String id, name, address, type, photo;
        double lat, lng;
        Double rating;
    }

    private final List<Place> places;
    private final Map<String, List<Place>> pagesByToken = new HashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private final HttpServer server;

    /** Starts the server on a free loopback port. */
    public PlacesStub() throws IOException {
        try (Reader reader = new InputStreamReader(PlacesStub.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
            places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/place/nearbysearch/json", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public int requestCount() {
        return requestCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        byte[] body = search(query).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject search(Map<String, String> query) {
        // Only the key's presence is checked; Google's service refuses keys it does not recognise.
        if (query.get("key") == null) return reply("REQUEST_DENIED");
        List<Place> found;
        String token = query.get("pagetoken");
        if (token != null) {
            found = pagesByToken.get(token);
            if (found == null) return reply("INVALID_REQUEST");
        } else {
            double lat, lng, radius;
            try {
                String[] location = query.get("location").split(",");
                lat = Double.parseDouble(location[0]);
                lng = Double.parseDouble(location[1]);
                radius = Double.parseDouble(query.get("radius"));
            } catch (RuntimeException e) {
                return reply("INVALID_REQUEST");
            }
            found = new ArrayList<>();
            // Results keep the order of places.json, where Google ranks nearby results by
            // prominence.
            for (Place place : places) {
                // A place has one type that must equal the asked one, so a request without type
                // finds nothing, while Google matches any of a place's types and without one
                // returns every kind.
                if (place.type.equals(query.get("type")) && metresBetween(lat, lng, place.lat, place.lng) <= radius) {
                    found.add(place);
                }
            }
            if (found.isEmpty()) return reply("ZERO_RESULTS");
        }
        JsonObject reply = reply("OK");
        JsonArray results = new JsonArray();
        for (Place place : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
            results.add(toJson(place));
        }
        reply.add("results", results);
        if (found.size() > PAGE_SIZE) {
            // Tokens work at once and pages continue until all are sent; Google's token is valid
            // only after a short delay, and results stop at 60.
            String next = "page-" + (pagesByToken.size() + 1);
            pagesByToken.put(next, found.subList(PAGE_SIZE, found.size()));
            reply.addProperty("next_page_token", next);
        }
        return reply;
    }

    private static JsonObject reply(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.add("results", new JsonArray());
        return reply;
    }

    private static JsonObject toJson(Place place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.lat);
        location.addProperty("lng", place.lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.addProperty("place_id", place.id);
        result.addProperty("name", place.name);
        result.addProperty("vicinity", place.address);
        result.add("geometry", geometry);
        if (place.rating != null) result.addProperty("rating", place.rating);
        if (place.photo != null) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_reference", place.photo);
            JsonArray photos = new JsonArray();
            photos.add(photo);
            result.add("photos", photos);
        }
        return result;
    }

    private static double metresBetween(double lat1, double lng1, double lat2, double lng2) {
        double sinLat = Math.sin(Math.toRadians(lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double h = sinLat * sinLat + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sinLng * sinLng;
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
