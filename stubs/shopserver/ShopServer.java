// Stand-in for the web shop server the app talks to (MainActivityPage.domain), which can't be
// had here: plain JDK HTTP on a loopback port, users, sessions, carts, credits and orders in
// memory, seeded from shop.txt beside it. Run alone: ShopServer [PORT [DATA-FILE]].
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopServer {
    static class User {
        String login, pwd, uid, provider;
        double credits;
    }

    static class Line {
        String productID, imei, layer;
        int quantity;
        double price;
    }

    static class Order {
        String imei, layer, login;
        long time;
    }

    /** How long an order takes until its report is ready. */
    public long orderDelayMillis = 0;
    /** The access log: each request's URI, query included. */
    public final List<String> accessLog = new ArrayList<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<String[]> products = new ArrayList<>(); // id, layer, price, model
    private final Map<String, String> tacs = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, String> sessionLogins = new HashMap<>();
    private final Map<String, String> sessionCarts = new HashMap<>();
    private final Map<String, List<Line>> carts = new HashMap<>();
    private final Map<String, String> cartOwners = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Set<String> oauthPending = new HashSet<>();
    private HttpServer server;
    private int nextId = 1;

    public ShopServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] f = line.trim().split(" ", 5);
            if (f[0].equals("user")) {
                User u = new User();
                u.login = f[1];
                u.pwd = f[2];
                u.credits = Double.parseDouble(f[3]);
                u.provider = f.length > 4 ? f[4] : "";
                addUser(u);
            } else if (f[0].equals("product")) {
                products.add(new String[]{f[1], f[2], f[3], f.length > 4 ? f[4] : ""});
            } else if (f[0].equals("tac")) {
                tacs.put(f[1], line.trim().split(" ", 3)[2]);
            } else if (f[0].equals("blacklist")) {
                blacklist.add(f[1]);
            }
        }
    }

    private void addUser(User u) {
        u.uid = "" + (3000 + users.size());
        users.put(u.login, u);
    }

    /** Listens on 127.0.0.1:port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = new ShopServer(Paths.get(args.length > 1 ? args[1] : "stubs/shopserver/shop.txt"));
        System.out.println("shop server on 127.0.0.1:" + shop.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static Map<String, String> parse(String query, Map<String, String> into) throws IOException {
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return into;
    }

    private static Map<String, Object> list(String name, Object... items) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(name, Arrays.asList(items));
        return answer;
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static String money(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    private void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        accessLog.add(ex.getRequestURI().toString());
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), q);
        }
        String session = null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("E2CSESSION=") && sessionLogins.containsKey(c.substring(11))) {
                    session = c.substring(11);
                }
            }
        }
        if (session == null) {
            session = "S" + (nextId++) + "x" + System.nanoTime();
            sessionLogins.put(session, "");
            ex.getResponseHeaders().add("Set-Cookie", "E2CSESSION=" + session + "; Path=/");
        }
        String path = ex.getRequestURI().getPath();
        String ac = q.containsKey("ac") ? q.get("ac") : "";
        if (path.equals("/loginOauth")) {
            String login = "";
            for (User u : users.values()) {
                if (u.provider.equals(q.get("p"))) {
                    login = u.login;
                }
            }
            if (!login.isEmpty()) {
                oauthPending.add(login);
            }
            ex.getResponseHeaders().set("Location", "e2c://loginoauth?p=" + q.get("p") + "&login="
                    + login + "&rcode=" + (login.isEmpty() ? "100" : "500"));
            send(ex, 302, "");
            return;
        }
        Object answer;
        if (path.equals("/login")) {
            answer = list("login", obj("rcode", login(session, q.get("e2clog"), q.get("e2cpwd"))));
        } else if (path.equals("/logout")) {
            sessionLogins.put(session, "");
            sessionCarts.remove(session);
            answer = list("login", obj("rcode", "510"));
        } else if (path.equals("/signup")) {
            String login = q.get("e2clog");
            String rcode = "300";
            if (login != null && !login.isEmpty() && !users.containsKey(login)) {
                User u = new User();
                u.login = login;
                u.pwd = q.get("e2cpwd");
                u.provider = "";
                addUser(u);
                rcode = "500";
            }
            answer = list("login", obj("rcode", rcode));
        } else if (path.equals("/forcesession")) {
            answer = obj("session", sessionLogins.get(session).isEmpty() ? "guest" : "kept");
        } else if (path.equals("/cart")) {
            answer = cart(session, q);
        } else if (path.equals("/e2cSet") && ac.equals("sid")) {
            String owner = sessionLogins.get(session);
            boolean ok = carts.containsKey(q.get("r")) && !owner.isEmpty();
            if (ok) {
                cartOwners.put(q.get("r"), owner);
            }
            answer = obj("result", ok ? "OK" : "NO");
        } else if (path.equals("/e2cUtils")) {
            answer = utils(session, ac, q);
        } else {
            send(ex, 404, "{}");
            return;
        }
        send(ex, 200, new Gson().toJson(answer));
    }

    private String login(String session, String login, String pwd) {
        User u = users.get(login);
        if (u == null) {
            return "100";
        }
        boolean ok = pwd == null || pwd.isEmpty() ? oauthPending.remove(login) : pwd.equals(u.pwd);
        if (!ok) {
            return "300";
        }
        sessionLogins.put(session, login);
        return "500";
    }

    private String sessionCart(String session) {
        String cartID = sessionCarts.get(session);
        if (cartID == null) {
            cartID = "" + (70000 + nextId++);
            sessionCarts.put(session, cartID);
            carts.put(cartID, new ArrayList<Line>());
            cartOwners.put(cartID, sessionLogins.get(session));
        }
        return cartID;
    }

    private String[] product(String id) {
        for (String[] p : products) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Object cart(String session, Map<String, String> q) {
        String cartID = sessionCart(session);
        if ("gid".equals(q.get("ac"))) {
            return list("cartID", obj("cartID", cartID));
        }
        List<Object> lines = new ArrayList<>();
        if (q.containsKey("e2ccartproductID")) {
            String[] p = product(q.get("e2ccartproductID"));
            if (p == null) {
                return list("cart", obj("result", "NO"));
            }
            Line l = new Line();
            l.productID = p[0];
            l.layer = q.get("e2ccartlayer");
            l.imei = q.get("e2ccartoptions");
            l.quantity = Integer.parseInt(q.get("e2ccartquantity"));
            l.price = Double.parseDouble(p[2]);
            carts.get(cartID).add(l);
        }
        for (Line l : carts.get(cartID)) {
            lines.add(obj("productID", l.productID, "options", l.imei, "layer", l.layer,
                    "quantity", "" + l.quantity, "price", money(l.price)));
        }
        return list("cart", lines.toArray());
    }

    private String model(String imei) {
        String model = imei.length() >= 8 ? tacs.get(imei.substring(0, 8)) : null;
        return model == null ? "Unknown" : model;
    }

    private String report(String imei, String layer) {
        boolean black = blacklist.contains(imei);
        String report = "IMEI: " + imei + "<br />Model: " + model(imei) + "<br />";
        if (layer.equals("data1")) {
            report += "Blacklist: " + (black ? "yes" : "no");
        } else {
            report += "Unlock: " + (black ? "not possible" : "possible");
        }
        return "<CODE>" + report + "</CODE>";
    }

    private Object utils(String session, String ac, Map<String, String> q) {
        String login = sessionLogins.get(session);
        if (ac.equals("gls")) {
            User u = users.get(login);
            return u == null ? obj("login", "", "UID", "", "rights", "", "email", "", "group", "", "eugroup", "")
                    : obj("login", u.login, "UID", u.uid, "rights", "user", "email", u.login, "group", "shop", "eugroup", "");
        }
        if (ac.equals("imeisubmit")) {
            List<Line> lines = carts.get(q.get("ref"));
            User u = lines == null ? null : users.get(cartOwners.get(q.get("ref")));
            double credits = u == null ? 0 : u.credits;
            double cost = -1;
            if (lines != null && !lines.isEmpty()) {
                cost = 0;
                for (Line l : lines) {
                    cost += l.price * l.quantity;
                }
            }
            if (cost < 0 || u == null || credits < cost) {
                return list("imeisubmit", obj("result", "NO", "credits", money(credits), "cost", money(cost), "rest", money(credits)));
            }
            u.credits -= cost;
            for (Line l : lines) {
                Order o = new Order();
                o.imei = l.imei;
                o.layer = l.layer;
                o.login = u.login;
                o.time = System.currentTimeMillis();
                orders.add(o);
            }
            lines.clear();
            return list("imeisubmit", obj("result", "OK", "credits", money(credits), "cost", money(cost), "rest", money(u.credits)));
        }
        if (ac.equals("imeisyncro")) {
            List<String> imeis = Arrays.asList(q.containsKey("iml") ? q.get("iml").split("-") : new String[0]);
            List<Object> found = new ArrayList<>();
            for (Order o : orders) {
                if (o.login.equals(login) && o.layer.equals(q.get("lay")) && imeis.contains(o.imei)) {
                    boolean done = System.currentTimeMillis() - o.time >= orderDelayMillis;
                    found.add(obj("options", o.imei, "data", done ? report(o.imei, o.layer) : "",
                            "status", done ? "completed" : "processing"));
                }
            }
            return list("orders", found.toArray());
        }
        if (ac.equals("imeigetpid")) {
            String id = "";
            String mod = q.containsKey("mod") ? q.get("mod").trim() : "";
            for (String[] p : products) {
                if (p[1].equals(q.get("lay")) && (p[1].equals("data1") || p[3].equals(mod))) {
                    id = p[0];
                }
            }
            return list("productID", obj("productID", id));
        }
        if (ac.equals("imeigetpids") || ac.equals("e2cxmllist")) {
            List<Object> all = new ArrayList<>();
            for (String[] p : products) {
                all.add(obj("productID", p[0], "layer", p[1], "price", p[2]));
            }
            return list("products", all.toArray());
        }
        return obj("error", "unknown ac " + ac);
    }
}
