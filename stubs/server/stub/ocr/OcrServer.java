// Stand-in for the card-scan kit's OCR server (com.ixrerex), the maker's service, which can't be had
// here (test/run-time only). It answers the kit's load balancer, login, scan and poll calls, which
// reach it on one address and are told apart by what they carry. It reads the card in the scan's
// picture with Debian's tesseract-ocr; merchants are listed in stubs/server/ocr.json.
package stub.ocr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.backend.Forms;

/**
 * GET (the load balancer): "redirect=http://" and the host that it was called by. POST with an
 * image (mobileOCRImage): the scan; with a requestReference: the poll; else the login. Each checks
 * the merchant's token and secret. A scan whose picture shows a card number that passes the Luhn
 * check answers OCR_SUCCESS with the number (and the expiry where it shows); else OCR_ERROR, and
 * the polls of its reference answer PENDING, then NOT_READABLE.
 */
public final class OcrServer {
    private static final Pattern EXPIRY = Pattern.compile("(0[1-9]|1[0-2]) ?/ ?([0-9]{2})");
    private final JSONObject data;
    private final HttpServer http;
    /** The polls so far of each unread scan's reference. */
    private final Map<String, Integer> unread = new ConcurrentHashMap<>();

    private OcrServer(JSONObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 20);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ocr-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves on 127.0.0.1:port (0: a free port) with the data of stubs/server/ocr.json. */
    public static OcrServer start(int port) throws IOException {
        try {
            return new OcrServer(new JSONObject(Files.readString(Path.of("stubs/server/ocr.json"))), port);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                answer = "redirect=http://" + exchange.getRequestHeaders().getFirst("Host");
            } else {
                Map<String, String> form = Forms.parse(exchange);
                JSONObject json = new JSONObject();
                if (!merchant(form.get("merchantApiToken"), form.get("merchantApiSecret"))) {
                    json.put("status", "ERROR").put("errorMsg", "Bad credentials").put("errorText", "Bad credentials");
                } else if (form.containsKey("mobileOCRImage.bytes")) {
                    scan(form.get("mobileOCRImage.bytes").getBytes(StandardCharsets.ISO_8859_1), json);
                } else if (form.containsKey("requestReference")) {
                    poll(form.get("requestReference"), json);
                } else {
                    json.put("status", "");
                }
                answer = json.toString();
            }
        } catch (JSONException | IOException | InterruptedException e) {
            answer = "{\"status\":\"ERROR\",\"errorText\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private boolean merchant(String token, String secret) throws JSONException {
        JSONArray merchants = data.getJSONArray("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            JSONObject merchant = merchants.getJSONObject(i);
            if (merchant.getString("merchantApiToken").equals(token) && merchant.getString("merchantApiSecret").equals(secret)) {
                return true;
            }
        }
        return false;
    }

    private void scan(byte[] image, JSONObject json) throws IOException, InterruptedException, JSONException {
        String reference = UUID.randomUUID().toString();
        json.put("status", "").put("requestReference", reference);
        String text = read(image);
        String number = null;
        for (String line : text.split("\n")) {
            String digits = line.replaceAll("[^0-9]", "");
            if (digits.length() >= 13 && digits.length() <= 19 && luhn(digits)) {
                number = digits;
            }
        }
        if (number == null) {
            json.put("ocrStatus", "OCR_ERROR");
            unread.put(reference, 0);
            return;
        }
        json.put("ocrStatus", "OCR_SUCCESS").put("cardNumber", number);
        Matcher expiry = EXPIRY.matcher(text);
        if (expiry.find()) {
            json.put("cardExpiryMonth", expiry.group(1)).put("cardExpiryYear", expiry.group(2));
        }
    }

    private void poll(String reference, JSONObject json) throws JSONException {
        Integer polls = unread.get(reference);
        if (polls == null) {
            json.put("status", "TIMEOUT");
            return;
        }
        unread.put(reference, polls + 1);
        boolean pending = polls + 1 < data.getInt("pollsBeforeNotReadable");
        json.put("status", "").put("httpOcrRequestStatus", pending ? "PENDING" : "NOT_READABLE").put("nrOfProgressEvents", polls + 1);
    }

    /** The text that tesseract reads in the picture, line by line. */
    static String read(byte[] image) throws IOException, InterruptedException {
        File file = File.createTempFile("scan", ".jpg");
        try {
            Files.write(file.toPath(), image);
            ProcessBuilder command = new ProcessBuilder("tesseract", file.getPath(), "stdout", "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: tesseract's threads wait on each other for long on a busy machine
            command.environment().put("OMP_THREAD_LIMIT", "1");
            Process tesseract = command.start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            tesseract.waitFor();
            return text;
        } finally {
            file.delete();
        }
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }
}
