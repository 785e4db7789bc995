// Stand-in for the payment library's server (app.payments.example and sandbox.payments.example),
// which can't be had here (test/run-time only): its LibraryServlet and LibrarySecuredServlet, the
// POS logo and the help page, over HTTPS. Every answer is computed from the request and the
// in-memory state kept below. It never takes a payment: a pay, subscription or e-wallet call is
// declined unless a test's own call of approveNext() approves it.
package stub.payment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each device (the request's udid) gets its AES key at initialize; its secured calls must carry
 * the app key that it sent unsecured, encrypted with that key (AES/ECB, zero padding, Base64). An
 * approved payment stores its card, bank account or wallet as the device's fund source, which
 * initialize then lists; addPinCodeToDevice sets the PIN (a drawn pattern) that doPay and
 * checkPinCode ask for, and rememberMe(false) forgets both. The TLS key and certificate, for both
 * host names, are made by the build (target/payment-tls.p12), which the test JVM trusts.
 */
public final class PaymentServer {
    public static final String KEY_STORE = "target/payment-tls.p12";
    public static final char[] KEY_STORE_PASSWORD = "payment-stand-in".toCharArray();
    static final List<String> PAY_COMMANDS = List.of("addUserAndPaymentOptionAndPay", "addPaymentOptionAndPay", "doPay",
            "addUserAndKlarnaAndPay", "addKlarnaAndPay", "getPaymentStatusForCarrierBilling", "addEWalletAndOpenPayment");
    static final List<String> SUBSCRIPTION_COMMANDS = List.of("addUserAndCreditCardAndSubscription",
            "addCreditCardAndSubscription", "openSubscription");

    static final class Device {
        String appKey;
        String key;
        String pin;
        final List<JSONObject> fundSources = new ArrayList<>();
    }

    private final HttpsServer https;
    // In-memory state, guarded by "this".
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> walletPayments = new HashMap<>(); // trxGUID -> paymentStatus
    private final Map<String, String> subscriptions = new HashMap<>(); // subscriptionID -> status
    private int approvals;
    private int serial;

    private PaymentServer(int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "payment-stand-in");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", this::handle);
    }

    /** Serves HTTPS on 127.0.0.1:port (443 for the library's host names). */
    public static PaymentServer start(int port) throws IOException {
        try {
            PaymentServer server = new PaymentServer(port);
            server.https.start();
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException("bad key store " + KEY_STORE + ": " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        start(port);
        System.out.println("Payment server stand-in listening on https://127.0.0.1:" + port + "/");
        Thread.currentThread().join(); // until killed
    }

    /** The next pay, subscription or e-wallet call is approved instead of declined. */
    public synchronized void approveNext() {
        approvals++;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        if (path.equals("/mobile/LibraryServlet") || path.equals("/mobile/LibrarySecuredServlet")) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer;
            try {
                synchronized (this) {
                    answer = envelope(0, command(form, exchange, path.endsWith("SecuredServlet")));
                }
            } catch (Refusal refusal) {
                answer = envelope(1, Map.of("errorMessage", refusal.getMessage()));
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/mobile/ImageServlet")) {
            body = logo();
            type = "image/png";
        } else if (path.equals("/mobile/about.html")) {
            body = ("<html><body><h1>Secure payments</h1><p>Your card details go to the payment server over an "
                    + "encrypted connection. A pattern that you set replaces them for your next payments.</p>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        } else if (path.equals("/mobile/qiwi")) {
            // The wallet's page: the payment is captured, and the page sends the buyer back.
            String trx = form(exchange.getRequestURI().getRawQuery()).get("trxGUID");
            synchronized (this) {
                walletPayments.put(trx, "Succeed");
            }
            exchange.getResponseHeaders().set("Location",
                    "http://success.checkout.example/?status=captured&merchant_order=" + trx);
            status = 302;
            body = new byte[0];
        } else {
            status = 404;
            body = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** An answer with ResponseStatus 1 and the reason, which the library shows. */
    static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    /** The library's answer: its ResponseStatus (0 is success) and its ResponseObject. */
    static JSONObject envelope(int status, Object object) {
        try {
            return new JSONObject().put("ResponseStatus", status).put("ResponseObject",
                    object instanceof Map ? new JSONObject((Map<?, ?>) object) : object);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject command(Map<String, String> form, HttpExchange exchange, boolean secured) throws Refusal {
        String cmd = form.getOrDefault("cmd", "");
        String udid = form.get("udid");
        String appKey = exchange.getRequestHeaders().getFirst("ZooZAppKey");
        if (udid == null || appKey == null || appKey.isEmpty() || appKey.equals("null")) {
            throw new Refusal("Missing application key or device id.");
        }
        Device device = devices.get(udid);
        if (secured) {
            if (device == null || device.key == null || !decrypt(appKey, device.key).equals(device.appKey)) {
                throw new Refusal("Invalid application key.");
            }
        } else {
            if (device == null) {
                device = new Device();
                devices.put(udid, device);
            }
            device.appKey = appKey;
            if (device.key == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                device.key = Base64.getEncoder().encodeToString(key);
            }
        }
        try {
            JSONObject answer = new JSONObject();
            if (!secured) {
                answer.put("symmetricKey", device.key);
            }
            if (cmd.equals("initialize")) {
                return initialize(form, device, answer);
            }
            if (PAY_COMMANDS.contains(cmd) || SUBSCRIPTION_COMMANDS.contains(cmd)) {
                return pay(cmd, form, device, secured, answer, exchange.getRequestHeaders().getFirst("Host"));
            }
            switch (cmd) {
                case "addUserAndPaymentOption":
                case "addPaymentOption":
                    store(device, source(form, secured, device));
                    return answer;
                case "addPinCodeToDevice":
                    device.pin = required(form, "pinCode");
                    return answer;
                case "checkPinCode":
                    checkPin(device, form.get("pinCode"));
                    return answer;
                case "rememberMe":
                    if ("false".equals(form.get("rememberUserDetails"))) {
                        device.fundSources.clear();
                        device.pin = null;
                    }
                    return answer;
                case "deleteFundSource":
                    if (!device.fundSources.remove(fundSource(device, form))) {
                        throw new Refusal("Unknown fund source.");
                    }
                    return answer;
                case "getPaymentStatusForEWallet":
                    return answer.put("paymentStatus", walletPayments.getOrDefault(form.get("trxGUID"), "Failed"));
                case "cancelSubscription":
                case "checkSubscription":
                    String id = required(form, "subscriptionID");
                    if (!subscriptions.containsKey(id)) {
                        throw new Refusal("Unknown subscription.");
                    }
                    if (cmd.equals("cancelSubscription")) {
                        subscriptions.put(id, "Canceled");
                    }
                    return answer.put("subscriptionStatus", subscriptions.get(id));
                case "addUserAndPayPal":
                case "addPayPal":
                case "approvePayPal":
                    throw new Refusal("PayPal preapprovals can't be made here.");
                default:
                    throw new Refusal("Unknown command " + cmd + ".");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject initialize(Map<String, String> form, Device device, JSONObject answer)
            throws JSONException, Refusal {
        required(form, "currencyCode");
        answer.put("isPinCodeRequired", device.pin != null);
        answer.put("pointOfSales", new JSONObject().put("programId", 1).put("posId", 1).put("appName", "Stand-in Shop")
                .put("posFundTarget", "StandInProcessor").put("logoTimestamp", 1)
                .put("acceptablePOSFundTypes", "VISA,MasterCard,AmericanExpress,Discover,Diners,Qiwi,PayPal,Klarna,Dwolla,ELV"));
        answer.put("account", new JSONObject().put("accountType", "Merchant"));
        answer.put("systemVariables", new JSONObject().put("PAYPAL_APPLICATION_ID", "APP-SANDBOX-PLACEHOLDER"));
        answer.put("isExistingDevice", !device.fundSources.isEmpty());
        if (!device.fundSources.isEmpty()) {
            answer.put("fundSources", new JSONArray(device.fundSources));
        }
        return answer;
    }

    /** A pay, subscription or e-wallet call: declined unless approveNext() was called. */
    private JSONObject pay(String cmd, Map<String, String> form, Device device, boolean secured, JSONObject answer,
            String host) throws JSONException, Refusal {
        JSONObject stored = null;
        if (cmd.equals("doPay") || cmd.equals("openSubscription")) {
            stored = fundSource(device, form);
            if (stored == null) {
                throw new Refusal("Unknown fund source.");
            }
            checkPin(device, form.get("pinCode"));
        }
        if (approvals == 0) {
            throw new Refusal("The payment of " + form.get("amount") + " " + form.get("currencyCode") + " was declined.");
        }
        approvals--;
        int n = ++serial;
        String type = stored != null ? stored.getString("fundSourceType") : form.getOrDefault("paymentOption", "");
        if (cmd.equals("addEWalletAndOpenPayment") || type.equals("Qiwi") || type.equals("Dwolla")) {
            if (stored == null) {
                stored = new JSONObject().put("fundSourceType", type).put("cellphoneNumber", form.get("phoneNumber"))
                        .put("checkoutId", "DW-" + n);
                store(device, stored);
            }
            walletPayments.put(form.get("trxGUID"), "Pending");
            answer.put("fundSourceId", stored.getInt("fundSourceId")).put("referenceId", "QW-" + n)
                    .put("checkoutId", stored.optString("checkoutId")).put("paymentStatus", "Pending")
                    .put("qiwiRedirectUrl", "https://" + host + "/mobile/qiwi?trxGUID=" + form.get("trxGUID"));
        } else if (stored == null && !cmd.equals("getPaymentStatusForCarrierBilling")) {
            store(device, source(form, secured, device));
        }
        if (SUBSCRIPTION_COMMANDS.contains(cmd)) {
            required(form, "periodUnit");
            subscriptions.put("SUB-" + n, "Valid");
            return answer.put("subscriptionID", "SUB-" + n).put("subscriptionDisplayID", n).put("subscriptionStatus", "Valid");
        }
        answer.put("paymentId", "PAY-" + n).put("paymentToken", UUID.randomUUID().toString().replace("-", ""));
        return answer.has("paymentStatus") ? answer : answer.put("paymentStatus", "Succeed");
    }

    /** The card, bank account or Klarna account in a request, as initialize lists it. */
    private static JSONObject source(Map<String, String> form, boolean secured, Device device) throws JSONException, Refusal {
        if (form.containsKey("cardNumber")) {
            String number = secured ? decrypt(form.get("cardNumber"), device.key) : form.get("cardNumber");
            YearMonth expiry = YearMonth.parse(required(form, "expirationDate"), DateTimeFormatter.ofPattern("MM-yy"));
            return new JSONObject().put("fundSourceType", "CreditCard").put("isSubscriptionSupported", true)
                    .put("lastFourDigits", number.substring(number.length() - 4)).put("subtype", brand(number))
                    .put("cardHolderName", form.get("cardHolderName"))
                    .put("validDate", expiry.atDay(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
        }
        if (form.containsKey("bankAccountNumber")) {
            return new JSONObject().put("fundSourceType", "BankAccount").put("subtype", "ELV")
                    .put("bankAccountHolder", form.get("bankAccountHolder")).put("bankAccountNumber", form.get("bankAccountNumber"))
                    .put("bankNumber", form.get("bankNumber")).put("bankCountry", form.get("bankCountry"));
        }
        return new JSONObject().put("fundSourceType", "Klarna").put("klarnaPno", required(form, "klarnaPno"));
    }

    /** The card type's name from the number's prefix, as the library's CardType names them. */
    static String brand(String number) {
        if (number.matches("3[47].*")) {
            return "AmericanExpress";
        }
        if (number.matches("5[1-5].*")) {
            return "MasterCard";
        }
        if (number.matches("(36|30[0-5]).*")) {
            return "Diners";
        }
        if (number.matches("(65|64[4-9]|6011).*")) {
            return "Discover";
        }
        return number.startsWith("4") ? "VISA" : "Other";
    }

    private void store(Device device, JSONObject source) throws JSONException {
        source.put("fundSourceId", ++serial);
        device.fundSources.add(source);
    }

    private static JSONObject fundSource(Device device, Map<String, String> form) throws JSONException {
        for (JSONObject source : device.fundSources) {
            if (String.valueOf(source.getInt("fundSourceId")).equals(form.get("fundSourceId"))) {
                return source;
            }
        }
        return null;
    }

    /** A device with a PIN must send it, hashed: Base64 of its SHA-1. */
    private static void checkPin(Device device, String pinCode) throws Refusal {
        if (device.pin != null && !sha1(device.pin).equals(pinCode)) {
            throw new Refusal("Wrong pattern.");
        }
    }

    private static String required(Map<String, String> form, String name) throws Refusal {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal("Missing " + name + ".");
        }
        return value;
    }

    static String sha1(String text) {
        try {
            return Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The library's AES value: Base64 of AES/ECB over the UTF-8 text, zero-padded to whole blocks. */
    static String decrypt(String value, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding", "SunJCE");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(value));
            int length = plain.length;
            while (length > 0 && plain[length - 1] == 0) {
                length--;
            }
            return new String(plain, 0, length, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    /** The POS logo: a plain placeholder in one colour. */
    private static byte[] logo() throws IOException {
        BufferedImage image = new BufferedImage(45, 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 45; x++) {
            for (int y = 0; y < 28; y++) {
                image.setRGB(x, y, 0x00897B);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
