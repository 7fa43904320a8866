/*
 * Every request goes through one synchronized handle, so the users, loads and requests lists and
 * the lastId counter change one call at a time. Unless synetor.stub.status is set, each call's
 * fields are parsed into a map and answer picks a branch by the path without its leading slash.
 * The reply is HTTP 200 with a JSON object holding any data the branch added, then result: done,
 * fuiler or the branch's own text. A RuntimeException while parsing or answering turns into
 * fuiler, for example from a missing field, an unknown id passed to find or a number that does not
 * parse. Login keys a user by phone, and later calls find their user by an api_key equal to that
 * phone, so a call without one gets fuiler, an empty items list and a requestCount of 0.
 * register_load adds a load plus one request copied from it, holding the company's vehicles under
 * fresh ids from lastId; accepting a vehicle copies its driver onto the load, sets status 5 and
 * drops the request.
 */
package ir.synetor.synetor_users.stub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's server, which can't be had here: in memory, on 127.0.0.1 at port
 * synetor.port (default 8089), it answers every ApiService call from what was sent to it before.
 * Places, transport companies with their vehicles, categories and packings: stubs/seed.json.
 * While synetor.stub.status is set, it fails every call as a broken server or network would.
 */
public class StubServer implements HttpHandler {

    /** A place (also a region), category, packing or transport company (with its vehicles). */
    static class Item {
        int id;
        String name, location;
        List<Vehicle> vehicles;
    }

    static class Vehicle {
        int id, driverId;
        String vehicleType, driverName, driverPhone;
    }

    static class Seed {
        List<Item> places, categories, packings;
        Map<String, List<Item>> companies;
    }

    /** A user's load; as JSON, a DriverInfo. */
    static class Load {
        int id, status, driverId;
        String loadCode, companyName, origin, destination, cargoType, weight, vehicleType, createDate;
        String acceptDate, driverName, driverPhone;
        transient String user;
        transient Integer score;
    }

    /** A company's offer for a load: its fields, a title and a price (a ModelRequest). */
    static class Request extends Load {
        String title, price;
        transient Load load;
        transient List<Vehicle> items = new ArrayList<>();
    }

    static class User {
        boolean card;
        Map<String, String> profile;
    }

    final Gson gson = new Gson();
    final Seed seed;
    final Map<String, User> users = new HashMap<>();
    final List<Load> loads = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    int lastId = 100;

    StubServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/seed.json"), UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
    }

    /** Starts the server once per JVM; the System property outlives Robolectric's class loaders. */
    public static synchronized void ensureStarted() {
        if (System.getProperty("synetor.stub.started") == null) {
            try {
                HttpServer server = HttpServer.create(
                        new InetSocketAddress("127.0.0.1", Integer.getInteger("synetor.port", 8089)), 0);
                server.createContext("/", new StubServer());
                server.start();
            } catch (BindException e) {
                // bound by an earlier start
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("synetor.stub.started", "1");
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        // synetor.stub.status: answer every call with that HTTP status, or drop it for 0
        int status = Integer.getInteger("synetor.stub.status", 200);
        if (status != 200) {
            if (status > 0) {
                exchange.sendResponseHeaders(status, -1);
            }
            exchange.close();
            return;
        }
        Map<String, String> f = new HashMap<>();
        Map<String, Object> out = new LinkedHashMap<>();
        String result;
        try {
            parse(exchange, f);
            result = answer(exchange.getRequestURI().getPath().substring(1), f, out);
        } catch (RuntimeException e) {
            result = "fuiler";
        }
        out.put("result", result);
        byte[] body = gson.toJson(out).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Urlencoded or multipart fields into f; a file part is kept under its name as its file name. */
    static void parse(HttpExchange exchange, Map<String, String> f) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            for (String pair : new String(bytes, UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                            URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            return;
        }
        // one char per byte, so splitting harms neither UTF-8 text nor file bytes
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(bytes, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h > 0) {
                String head = part.substring(0, h);
                String value = part.substring(h + 4, part.length() - 2);
                f.put(quoted(head, " name=\""), head.contains("filename=\"") ? quoted(head, "filename=\"")
                        : new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    static String quoted(String head, String key) {
        int i = head.indexOf(key) + key.length();
        return head.substring(i, head.indexOf('"', i));
    }

    String answer(String path, Map<String, String> f, Map<String, Object> out) {
        String key = f.get("api_key");
        if (path.equals("login")) {
            String phone = f.get("username");
            if (!System.getProperty("synetor.apiKey", "test-app-key").equals(key) || phone.isEmpty()) {
                return "fuiler";
            }
            users.putIfAbsent(phone, new User());
            return users.get(phone).card ? "1" : "0";
        }
        User user = users.get(key);
        List<Load> mine = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (Load l : loads) {
            if (l.user.equals(key)) {
                mine.add(l);
                codes.add(l.loadCode);
            }
        }
        List<Request> open = new ArrayList<>();
        for (Request r : requests) {
            if (r.load.user.equals(key)) {
                open.add(r);
            }
        }
        if (user == null || path.equals("user_data")) {
            out.put("items", codes);
            out.put("requestCount", open.size());
            return user == null ? "fuiler" : "done";
        } else if (path.equals("register_load")) {
            return registerLoad(key, f);
        } else if (path.equals("change_request_status")) {
            return changeRequest(open, number(f, "id_request"), number(f, "kind"));
        } else if (path.equals("route")) {
            return route(f.get("origin"), f.get("destination"));
        } else if (path.equals("requests")) {
            out.put("requests", open);
        } else if (path.equals("request_items")) {
            out.put("vehicleItems", find(open, number(f, "id_request")).items);
        } else if (path.equals("change_load_status")) {
            Load load = find(mine, number(f, "id_load"));
            loads.remove(load);
            for (Request r : open) {
                if (r.load == load) {
                    requests.remove(r);
                }
            }
        } else if (path.equals("loads") || path.equals("tracking")) {
            int status = path.equals("loads") ? number(f, "status") : -1;
            List<Load> shown = new ArrayList<>();
            for (Load l : mine) {
                if (status == 0 || l.status == status || status == -1 && (l.status == 5 || l.status == 6)) {
                    shown.add(l);
                }
            }
            out.put("loads", shown);
        } else if (path.equals("submit_score")) {
            Load load = find(mine, number(f, "id_load"));
            if (load.score != null) {
                return "registered";
            }
            load.score = number(f, "score");
        } else if (path.equals("get_name")) {
            for (User u : users.values()) {
                if (u.profile != null && f.get("code_mali").equals(u.profile.get("code_mali"))) {
                    return u.profile.get("display_name");
                }
            }
            return "fuiler";
        } else if (path.equals("update_profile")) {
            user.profile = f;
            user.card |= f.get("img_card") != null && "0".equals(f.get("img_card_meli"));
        } else if (path.equals("city_items")) {
            out.put("cityItems", seed.companies.getOrDefault(f.get("id_city"), new ArrayList<Item>()));
        } else if (path.equals("categories")) {
            out.put("packageItems", number(f, "select_db") == 0 ? seed.categories : seed.packings);
        } else if (path.equals("regions")) {
            out.put("regionItems", seed.places);
        } else if (path.equals("search")) {
            List<Item> found = new ArrayList<>();
            for (Item place : seed.places) {
                if (place.name.contains(f.get("search"))) {
                    found.add(place);
                }
            }
            out.put("searchItems", found);
        } else {
            return "fuiler";
        }
        return "done";
    }

    /** A load of the user's, with one request from the chosen company offering its vehicles. */
    String registerLoad(String user, Map<String, String> f) {
        int companyId = number(f, "id_transport_company");
        Item company = null;
        for (List<Item> list : seed.companies.values()) {
            for (Item c : list) {
                if (c.id == companyId) {
                    company = c;
                }
            }
        }
        if (company == null) {
            return "fuiler";
        }
        for (String name : new String[]{"name_load", "load_weight", "total_fare", "loading_place", "unloading_place"}) {
            if (f.get(name) == null || f.get(name).isEmpty()) {
                return "fuiler";
            }
        }
        Load l = new Load();
        l.id = ++lastId;
        l.user = user;
        l.loadCode = "SY" + l.id;
        l.companyName = company.name;
        l.origin = placeName(f.get("code_origin"), f.get("loading_place"));
        l.destination = placeName(f.get("code_destination"), f.get("unloading_place"));
        l.cargoType = f.get("name_load");
        l.weight = f.get("load_weight");
        l.createDate = today();
        loads.add(l);
        Request r = gson.fromJson(gson.toJson(l), Request.class);
        r.id = ++lastId;
        r.load = l;
        r.title = "پیشنهاد " + company.name + " برای بار " + l.loadCode;
        r.price = f.get("total_fare");
        for (Vehicle v : company.vehicles) {
            Vehicle item = gson.fromJson(gson.toJson(v), Vehicle.class);
            item.id = ++lastId;
            r.items.add(item);
        }
        requests.add(r);
        return "done";
    }

    /** kind 1 accepts a vehicle item (its load gets the driver), 0 rejects it, 2 cancels a request. */
    String changeRequest(List<Request> open, int id, int kind) {
        if (kind == 2) {
            requests.remove(find(open, id));
            return "done";
        }
        for (Request r : open) {
            for (Vehicle v : r.items) {
                if (v.id == id && kind == 0) {
                    r.items.remove(v);
                    return "done";
                } else if (v.id == id && kind == 1) {
                    r.load.driverName = v.driverName;
                    r.load.driverPhone = v.driverPhone;
                    r.load.driverId = v.driverId;
                    r.load.vehicleType = v.vehicleType;
                    r.load.status = 5;
                    r.load.acceptDate = today();
                    requests.remove(r);
                    return "done";
                }
            }
        }
        return "fuiler";
    }

    /** The great-circle distance of two "lat,lng" points; errorNeshan for a point that doesn't parse. */
    static String route(String origin, String destination) {
        try {
            String[] a = origin.split(","), b = destination.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(a[0])), lat2 = Math.toRadians(Double.parseDouble(b[0]));
            double dLng = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return "فاصله تقریبی: " + Math.round(2 * 6371 * Math.asin(Math.sqrt(h))) + " کیلومتر";
        } catch (RuntimeException e) {
            return "errorNeshan";
        }
    }

    String placeName(String code, String text) {
        for (Item place : seed.places) {
            if (String.valueOf(place.id).equals(code)) {
                return place.name;
            }
        }
        return text;
    }

    static <T extends Load> T find(List<T> list, int id) {
        for (T t : list) {
            if (t.id == id) {
                return t;
            }
        }
        throw new IllegalArgumentException("unknown id " + id);
    }

    static int number(Map<String, String> f, String name) {
        return Integer.parseInt(f.get(name));
    }

    static String today() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
    }
}
