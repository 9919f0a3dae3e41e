/*
 * Stand-in for the coin service that the app talks to, which can't be had here: a small working
 * replacement that listens on 127.0.0.1 (HTTPS on 443 with a self-signed certificate made by
 * build/android.sh, plain HTTP on 80 for sendFrom) and answers every host name in stubs/hosts.
 * Its state (members, balances, transfers and their history, frozen flags, OTP secrets, requests
 * to the administrator and the store listing) is kept in memory, seeded from stubs/coinservice.json,
 * and every reply is computed from the request and that state.
 */
package coinservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CoinService {

    /** A member as the data file gives it; the fields after balance are the service's own. */
    public static final class Member {
        public String no, id, password, pin, name1, name2, mail, phone, country, addr;
        public BigDecimal balance = BigDecimal.ZERO;
        public boolean frozen;
        public String otpSecret;
        public final List<Map<String, String>> history = new ArrayList<>();
    }

    /** A request to the administrator: the member's id and the request type. */
    public static final class AdminRequest {
        public final String userId, type;

        AdminRequest(String userId, String type) {
            this.userId = userId;
            this.type = type;
        }
    }

    private static final class Seed {
        Map<String, String> store;
        List<Member> members;
        List<Map<String, String>> transfers;
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static CoinService running;

    public final Map<String, Member> members = new LinkedHashMap<>();
    public final List<AdminRequest> adminRequests = new ArrayList<>();
    public final Map<String, String> store = new HashMap<>();
    /** While set, every connection is closed unanswered, as when the service can't be reached. */
    public volatile boolean down;
    /** Paths answered with a server error page instead of their reply, as when that part fails. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private int lastMemberNo;
    private int lastTransferNo;

    /**
     * Starts the stand-in once in this JVM, or reuses the one already listening, and returns it.
     */
    public static synchronized CoinService start() throws Exception {
        if (running != null) return running;
        CoinService service = new CoinService();
        service.reset();
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", service::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "coin-service");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
        } catch (BindException e) {
            System.out.println("coin service stand-in: already listening, reused");
        }
        running = service;
        return service;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("coinservice.keystore", "target/standin/keystore.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Drops every change and loads the data file again. */
    public synchronized void reset() throws IOException {
        Seed seed;
        try (Reader in = new FileReader(System.getProperty("coinservice.data", "stubs/coinservice.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        down = false;
        failing.clear();
        members.clear();
        adminRequests.clear();
        store.clear();
        store.putAll(seed.store);
        lastMemberNo = 0;
        for (Member member : seed.members) {
            members.put(member.id, member);
            lastMemberNo = Math.max(lastMemberNo, Integer.parseInt(member.no));
        }
        lastTransferNo = 0;
        for (Map<String, String> transfer : seed.transfers) {
            Member from = members.get(transfer.get("from")), to = members.get(transfer.get("to"));
            record(from, to, new BigDecimal(transfer.get("amount")), Long.parseLong(transfer.get("time")));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), form);
        }
        String path = exchange.getRequestURI().getPath(), reply;
        boolean failed = failing.contains(path);
        synchronized (this) {
            reply = failed ? null : reply(exchange.getRequestMethod(), path, form);
        }
        int status = failed ? 500 : reply == null ? 404 : 200;
        byte[] body = (failed ? "<html><body><h1>500 Internal Server Error</h1></body></html>"
                : reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The reply to one request, or null for an unknown address. */
    String reply(String method, String path, Map<String, String> form) {
        Member member;
        switch (path) {
            case "/member/login_api":
                if (method.equals("GET")) return "";
                if (field(form, "userid").trim().isEmpty() || field(form, "password").trim().isEmpty()) return "3";
                member = members.get(field(form, "userid"));
                if (member == null) return "1";
                if (!member.password.equals(field(form, "password"))) return "2";
                return json("user_no", member.no, "user_id", member.id, "addr", member.addr);
            case "/api/is_user.php":
                member = byPhone(field(form, "telephone"));
                return member == null ? "null" : member.id;
            case "/member/join_api":
                return join(form);
            case "/main_api":
                member = member(form);
                if (member == null) return "1";
                Map<String, Object> wallet = new LinkedHashMap<>();
                wallet.put("balance", coins(member.balance));
                wallet.put("history", member.history);
                return new Gson().toJson(wallet);
            case "/member/pin_api":
                member = members.get(field(form, "user_id"));
                if (member == null) return "1";
                return member.pin.equals(field(form, "pin")) ? "true" : "2";
            case "/api/frozen.php":
                member = members.get(field(form, "telephone"));
                return member != null && member.frozen ? "no" : "ok";
            case "/send_coin_api":
                return send(member(form), field(form, "addr"), field(form, "amount"));
            case "/Mobile/Wallet/sendFrom":
                return sendFrom(form);
            case "/api/login_pin.php":
                member = members.get(field(form, "telephone"));
                return member != null && member.pin.equals(field(form, "pinnumber")) ? "1" : "0";
            case "/member/change_api":
                return changePassword(form);
            case "/board_write_pw_api":
                member = members.get(field(form, "user_id"));
                if (member == null) return "0";
                adminRequests.add(new AdminRequest(member.id, field(form, "type")));
                return "1";
            case "/api/otp_chk.php":
                member = members.get(field(form, "telephone"));
                return member != null && member.otpSecret != null ? "1" : "0";
            case "/api/key.php":
                byte[] secret = new byte[10];
                random.nextBytes(secret);
                return base32(secret);
            case "/api/otp_up.php":
                member = members.get(field(form, "telephone"));
                if (member == null || !totpMatches(field(form, "m_secretkey"), field(form, "code"))) return "0";
                member.otpSecret = field(form, "m_secretkey");
                return "1";
            case "/api/otp_login.php":
                member = members.get(field(form, "telephone"));
                return member != null && member.otpSecret != null && totpMatches(member.otpSecret, field(form, "code")) ? "1" : "0";
            case "/store/apps/details":
                String version = store.get(field(form, "id"));
                return "<html><body><h1>" + field(form, "id") + "</h1>"
                        + (version == null ? "<div>Not listed</div>" : "<div>Current Version</div><span>" + version + "</span>")
                        + "</body></html>";
            default:
                return null;
        }
    }

    private String join(Map<String, String> form) {
        String id = field(form, "userid"), password = field(form, "password"), pin = field(form, "pin");
        String mail = field(form, "mail"), tel = field(form, "tel");
        if (field(form, "username1").isEmpty() || field(form, "username2").isEmpty()) return "1";
        if (id.isEmpty() || members.containsKey(id)) return "2";
        if (password.isEmpty() || !password.equals(field(form, "password2"))) return "3";
        if (!pin.matches("\\d{4}") || !pin.equals(field(form, "pin2"))) return "4";
        if (!field(form, "country").matches("\\d{1,4}(-\\d{1,4})?")) return "5";
        if (!tel.matches("\\d+")) return "6";
        if (!mail.contains("@")) return "7";
        for (Member other : members.values()) {
            if (other.mail.equalsIgnoreCase(mail)) return "7";
        }
        // A phone number belongs to one member, so that is_user.php can name it.
        if (byPhone(tel) != null) return "100";
        Member member = new Member();
        member.no = String.valueOf(++lastMemberNo);
        member.id = id;
        member.password = password;
        member.pin = pin;
        member.name1 = field(form, "username1");
        member.name2 = field(form, "username2");
        member.mail = mail;
        member.phone = tel;
        member.country = field(form, "country");
        member.addr = newAddress();
        members.put(id, member);
        return "99";
    }

    private String changePassword(Map<String, String> form) {
        Member member = members.get(field(form, "user_id"));
        if (member == null) return "Unknown member";
        if (!member.password.equals(field(form, "prev_password"))) return "Wrong old password";
        String password = field(form, "password");
        if (password.isEmpty() || !password.equals(field(form, "password2"))) return "The new passwords are empty or differ";
        member.password = password;
        return "99";
    }

    /** send_coin_api's codes: "3" sent, else the reason it was not. */
    private String send(Member from, String addr, String amount) {
        if (from == null) return "1";
        if (from.frozen) return "5";
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            return "6";
        }
        Member to = byAddress(addr);
        if (value.signum() <= 0 || to == null) return "6";
        if (value.compareTo(from.balance) > 0) return "2";
        if (to == from) return "4";
        from.balance = from.balance.subtract(value);
        to.balance = to.balance.add(value);
        record(from, to, value, System.currentTimeMillis() / 1000);
        return "3";
    }

    private String sendFrom(Map<String, String> form) {
        String code = send(members.get(field(form, "bitAccount")), field(form, "sendAddress"), field(form, "sendBtc"));
        Map<String, String> result = new LinkedHashMap<>();
        result.put("result", code.equals("3") ? "1" : "0");
        result.put("msg", code.equals("3") ? "sent"
                : code.equals("1") ? "unknown account"
                : code.equals("5") ? "account frozen"
                : code.equals("6") ? "invalid amount or address"
                : code.equals("2") ? "amount over balance" : "transfer failed");
        byte[] txid = new byte[32];
        random.nextBytes(txid);
        result.put("txid", code.equals("3") ? String.format("%064x", new BigInteger(1, txid)) : "");
        return new Gson().toJson(result);
    }

    /** One history row for each side, newest first. */
    private void record(Member from, Member to, BigDecimal value, long time) {
        String no = String.valueOf(++lastTransferNo);
        from.history.add(0, row(no, to.addr, value, "2", time));
        to.history.add(0, row(no, from.addr, value, "3", time));
    }

    private static Map<String, String> row(String no, String addr, BigDecimal amount, String type, long time) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("c_no", no);
        row.put("c_addr", addr);
        row.put("c_amount", coins(amount));
        row.put("c_type", type);
        row.put("c_time", String.valueOf(time));
        return row;
    }

    private Member member(Map<String, String> form) {
        Member member = members.get(field(form, "user_id"));
        return member != null && member.no.equals(field(form, "user_no")) ? member : null;
    }

    private Member byPhone(String phone) {
        for (Member member : members.values()) {
            if (member.phone.equals(phone)) return member;
        }
        return null;
    }

    private Member byAddress(String addr) {
        for (Member member : members.values()) {
            if (member.addr.equals(addr)) return member;
        }
        return null;
    }

    private String newAddress() {
        StringBuilder addr = new StringBuilder("D");
        for (int i = 0; i < 33; i++) addr.append(BASE58.charAt(random.nextInt(BASE58.length())));
        return addr.toString();
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static String coins(BigDecimal value) {
        return value.setScale(8, RoundingMode.DOWN).toPlainString();
    }

    private static String json(String... keysAndValues) {
        Map<String, String> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) object.put(keysAndValues[i], keysAndValues[i + 1]);
        return new Gson().toJson(object);
    }

    /** The code of this 30-second step or the one before, so a code typed at a step's end passes. */
    private static boolean totpMatches(String secret, String code) {
        try {
            long now = System.currentTimeMillis() / 1000;
            return code.equals(totp(secret, now)) || code.equals(totp(secret, now - 30));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** RFC 6238 TOTP of a Base32 secret at a time in seconds: 30-second steps, 6 digits, HMAC-SHA1. */
    public static String totp(String base32Secret, long timeSeconds) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(unbase32(base32Secret), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeSeconds / 30).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String base32(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                text.append(BASE32.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) text.append(BASE32.charAt((buffer << (5 - bits)) & 31));
        return text.toString();
    }

    private static byte[] unbase32(String text) {
        ByteBuffer bytes = ByteBuffer.allocate(text.length() * 5 / 8 + 1);
        int buffer = 0, bits = 0;
        for (char c : text.toUpperCase().replace("=", "").toCharArray()) {
            int value = BASE32.indexOf(c);
            if (value < 0) throw new IllegalArgumentException("not Base32: " + text);
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                bytes.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        if (bytes.position() == 0) throw new IllegalArgumentException("empty secret");
        return Arrays.copyOf(bytes.array(), bytes.position());
    }
}
