/*
 * STAND-IN, not the real shop: a small working replacement of the shop's REST server, on the
 * JDK's own HTTP server, for the tests and the start under Robolectric. It serves the catalog of
 * catalog.json (banners, products, categories, information pages, countries), keeps real state
 * per X-Oc-Session value (cart, wishlist, login) and the customers, refuses a wrong
 * X-Oc-Merchant-Id and answers every image URL with placeholder.png. It answers any host name
 * alike, over HTTPS with a new self-signed certificate for the app's hosts that the JVM is made to
 * trust: start() points the JVM's https.proxyHost/https.proxyPort at a tunnel to it, so the app's
 * fixed URLs reach it unchanged.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {

    private static ShopServer running;

    private final JSONObject catalog;
    private final byte[] placeholder;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final List<JSONObject> customers = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();

    /** What the shop keeps per X-Oc-Session value. */
    private static class Session {
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final Set<String> wishlist = new LinkedHashSet<>();
        JSONObject customer;
    }

    /**
     * Starts the stand-in once per JVM on a free port of 127.0.0.1, makes HTTPS connections trust
     * its certificate and points the HTTPS proxy at a tunnel to it.
     */
    public static synchronized void start() throws Exception {
        if (running != null)
            return;
        running = new ShopServer();
        SSLContext tls = tls();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", running::handle);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> tunnel(client, server.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /** A TLS context with a new self-signed certificate for the app's hosts, made by keytool, that trusts it. */
    private static SSLContext tls() throws Exception {
        File store = File.createTempFile("shop", ".p12");
        store.delete();
        store.deleteOnExit();
        String password = "stand-in";
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", password, "-alias", "shop",
                "-keyalg", "RSA", "-dname", "CN=shop stand-in", "-ext", "SAN=dns:shop.example,dns:store.example",
                "-validity", "2").inheritIO().start();
        if (keytool.waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Answers a proxy's CONNECT with success and then carries the bytes both ways to the port. */
    private static void tunnel(Socket client, int port) {
        try (client; Socket shop = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) // up to the empty line
                if ((c = in.read()) < 0)
                    return;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = daemon(() -> {
                try {
                    in.transferTo(shop.getOutputStream());
                    shop.shutdownOutput();
                } catch (IOException e) {
                    // the other way ends too
                }
            });
            shop.getInputStream().transferTo(client.getOutputStream());
            up.join();
        } catch (IOException | InterruptedException e) {
            // the connection is closed
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private ShopServer() throws IOException, JSONException {
        catalog = new JSONObject(new String(read("catalog.json"), StandardCharsets.UTF_8));
        placeholder = read("placeholder.png");
        JSONArray array = catalog.getJSONArray("products");
        for (int i = 0; i < array.length(); i++)
            products.put(array.getJSONObject(i).getString("product_id"), array.getJSONObject(i));
        array = catalog.getJSONArray("customers");
        for (int i = 0; i < array.length(); i++)
            customers.add(array.getJSONObject(i));
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        if (exchange.getRequestURI().getPath().startsWith("/image/")) {
            body = placeholder;
        } else {
            JSONObject answer;
            try {
                Map<String, String> query = new HashMap<>();
                for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                }
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!catalog.getString("merchant_id").equals(exchange.getRequestHeaders().getFirst("X-Oc-Merchant-Id"))) {
                    status = 401;
                    answer = failure("Merchant id refused");
                } else {
                    answer = answer(exchange.getRequestMethod() + " " + query.get("route"), query,
                            String.valueOf(exchange.getRequestHeaders().getFirst("X-Oc-Session")),
                            request.isEmpty() ? new JSONObject() : new JSONObject(request));
                    if (answer == null) {
                        status = 404;
                        answer = failure("Unknown route");
                    }
                }
            } catch (JSONException e) {
                status = 400;
                answer = new JSONObject();
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one request of a session, or null for an unknown route. */
    private synchronized JSONObject answer(String request, Map<String, String> query, String sessionId,
                                           JSONObject body) throws JSONException {
        Session session = sessions.computeIfAbsent(sessionId, key -> new Session());
        String id = query.get("id");
        JSONArray list = new JSONArray();
        switch (request) {
            case "GET feed/rest_api/banners":
                return success(catalog.getJSONArray("banners"));
            case "GET feed/rest_api/featured":
                JSONArray featured = catalog.getJSONArray("featured");
                for (int i = 0; i < featured.length(); i++) {
                    JSONObject p = products.get(featured.getString(i));
                    list.put(fields(p, "product_id", "name").put("thumb", p.getString("image"))
                            .put("price_formated", price(p.getDouble("price"))));
                }
                return success(list);
            case "GET feed/rest_api/latest":
                List<JSONObject> latest = new ArrayList<>(products.values());
                latest.sort((a, b) -> b.optString("date_added").compareTo(a.optString("date_added")));
                for (JSONObject p : latest.subList(0, Math.min(latest.size(), catalog.getInt("latest_limit"))))
                    list.put(fields(p, "product_id", "name", "description").put("thumb", p.getString("image"))
                            .put("price", price(p.getDouble("price"))));
                return success(list);
            case "GET feed/rest_api/categories":
                return success(catalog.getJSONArray("categories"));
            case "GET feed/rest_api/products":
                Set<String> ids = new LinkedHashSet<>();
                if (!subtree(catalog.getJSONArray("categories"), query.get("category"), false, ids))
                    return failure("Unknown category");
                for (JSONObject p : products.values())
                    if (ids.contains(p.getString("category_id")))
                        list.put(fields(p, "name", "image", "description").put("id", p.getString("product_id"))
                                .put("price_formated", price(p.getDouble("price"))));
                return success(list);
            case "GET feed/rest_api/information":
                JSONArray pages = catalog.getJSONArray("information");
                for (int i = 0; i < pages.length(); i++) {
                    if (id == null)
                        list.put(fields(pages.getJSONObject(i), "id", "title"));
                    else if (pages.getJSONObject(i).getString("id").equals(id))
                        return success(fields(pages.getJSONObject(i), "title", "description"));
                }
                return id == null ? success(list) : failure("Unknown information page");
            case "GET feed/rest_api/countries":
                JSONArray countries = catalog.getJSONArray("countries");
                for (int i = 0; i < countries.length(); i++) {
                    if (id == null)
                        list.put(fields(countries.getJSONObject(i), "country_id", "name"));
                    else if (countries.getJSONObject(i).getString("country_id").equals(id))
                        return success(countries.getJSONObject(i));
                }
                return id == null ? success(list) : failure("Unknown country");
            case "GET rest/cart/cart":
                for (Map.Entry<String, Integer> line : session.cart.entrySet()) {
                    JSONObject p = products.get(line.getKey());
                    list.put(fields(p, "name", "model").put("key", line.getKey()).put("thumb", p.getString("image"))
                            .put("quantity", String.valueOf(line.getValue())).put("price", price(p.getDouble("price")))
                            .put("total", price(p.getDouble("price") * line.getValue())));
                }
                return list.length() > 0 ? success(new JSONObject().put("products", list)) : failure("Cart is empty");
            case "POST rest/cart/cart":
                String productId = body.optString("product_id");
                int quantity = body.optInt("quantity", 1);
                if (!products.containsKey(productId) || quantity < 1)
                    return failure("Unknown product or quantity");
                session.cart.merge(productId, quantity, Integer::sum);
                return success(new JSONObject());
            case "DELETE rest/cart/deletecartitembyid":
                return session.cart.remove(id) != null ? success(new JSONObject()) : failure("Unknown cart item");
            case "GET rest/wishlist/wishlist":
                for (String wish : session.wishlist) {
                    JSONObject p = products.get(wish);
                    list.put(fields(p, "product_id", "name").put("thumb", p.getString("image"))
                            .put("price", price(p.getDouble("price"))));
                }
                return list.length() > 0 ? success(new JSONObject().put("products", list)) : failure("Wishlist is empty");
            case "POST rest/wishlist/wishlist":
                return products.containsKey(id) && session.wishlist.add(id) ? success(new JSONObject()) : failure("Unknown product");
            case "DELETE rest/wishlist/wishlist":
                return session.wishlist.remove(id) ? success(new JSONObject()) : failure("Not in the wishlist");
            case "POST rest/login/login":
                for (JSONObject customer : customers)
                    if (customer.getString("email").equalsIgnoreCase(body.optString("email"))
                            && customer.getString("password").equals(body.optString("password")))
                        return logIn(session, sessionId, customer);
                return failure("Wrong email or password");
            case "POST rest/register/register":
                return register(session, sessionId, body);
            default:
                return null;
        }
    }

    private JSONObject register(Session session, String sessionId, JSONObject form) throws JSONException {
        String[] required = {"firstname", "lastname", "email", "telephone", "password", "address_1", "city",
                "postcode", "country_id", "zone_id"};
        for (String field : required)
            if (form.optString(field).trim().isEmpty())
                return failure("Missing " + field);
        if (!form.getString("email").contains("@") || form.getString("password").length() <= 4)
            return failure("Invalid email or password too short");
        for (JSONObject customer : customers)
            if (customer.getString("email").equalsIgnoreCase(form.getString("email")))
                return failure("Email already registered");
        if (!zoneOf(form.getString("country_id"), form.getString("zone_id")))
            return failure("Zone not in country");

        JSONObject customer = fields(form, required).put("customer_id", String.valueOf(customers.size() + 1))
                .put("address_id", String.valueOf(customers.size() + 1));
        customers.add(customer);
        return logIn(session, sessionId, customer);
    }

    private boolean zoneOf(String countryId, String zoneId) throws JSONException {
        JSONArray countries = catalog.getJSONArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            if (!countries.getJSONObject(i).getString("country_id").equals(countryId))
                continue;
            JSONArray zones = countries.getJSONObject(i).getJSONArray("zones");
            for (int j = 0; j < zones.length(); j++)
                if (zones.getJSONObject(j).getString("zone_id").equals(zoneId))
                    return true;
        }
        return false;
    }

    private JSONObject logIn(Session session, String sessionId, JSONObject customer) throws JSONException {
        session.customer = customer;
        return success(fields(customer, "customer_id", "firstname", "lastname", "email", "telephone", "address_id")
                .put("session", sessionId));
    }

    /**
     * Adds to ids the category categoryId and its subcategories, searched for in the tree; inside
     * tells that an ancestor matched. Answers whether the category was found.
     */
    private static boolean subtree(JSONArray tree, String categoryId, boolean inside, Set<String> ids) throws JSONException {
        boolean found = false;
        for (int i = 0; tree != null && i < tree.length(); i++) {
            JSONObject category = tree.getJSONObject(i);
            boolean match = inside || category.getString("category_id").equals(categoryId);
            if (match)
                ids.add(category.getString("category_id"));
            found |= match | subtree(category.optJSONArray("categories"), categoryId, match, ids);
        }
        return found;
    }

    private static JSONObject fields(JSONObject from, String... names) throws JSONException {
        JSONObject to = new JSONObject();
        for (String name : names)
            to.put(name, from.get(name));
        return to;
    }

    private static String price(double value) {
        return String.format(Locale.ROOT, "%.2f \u20ac", value);
    }

    private static JSONObject success(Object data) throws JSONException {
        return new JSONObject().put("success", true).put("data", data);
    }

    private static JSONObject failure(String error) throws JSONException {
        return new JSONObject().put("success", false).put("error", error);
    }
}
