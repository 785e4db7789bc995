/*
 * Runs a traceroute to a host and reports each hop to one registered TraceListener as
 * tab-separated text lines. traceHost first calls ddabc.c23. If that throws, it falls back to
 * runTrace, which calls the system ping with TTL 1, 2 and so on and extracts the address of the
 * hop that answered. It then pings that address once to get a delay and sends one line per hop.
 * This continues until an error, a direct reply from the target, or TTL 30, and then onFinished is
 * called. printTraceInfo, notifyLine and traceFinished are public so other code can push output.
 * All calls share one instance, its listener and its partial-line buffer.
 */
package com.dorrarix.sdk.utils;

import com.dorrarix.sdk.ddabc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRoute {
    private TraceListener listener;
    /**
     * Created on the first getInstance call; the private constructor forces every caller through
     * that method.
     */
    private static TraceRoute instance = null;
    /**
     * Holds text from printTraceInfo that has not yet ended in a newline. It is cleared at the
     * start of each traceHost.
     */
    private String output = "";

    private TraceRoute() {

    }

    public static TraceRoute getInstance() {
        if (instance == null) {
            synchronized (TraceRoute.class) {
                if (instance == null) {
                    instance = new TraceRoute();
                }
            }
        }
        return instance;
    }

    public void setListener(TraceListener l) {
        listener = l;
    }

    public void traceHost(String url) {
        try {
            output = "";
            ddabc.c23(url);
        } catch (Throwable e) {
            e.printStackTrace();
            // Native trace unavailable: fall back to pings with increasing TTL
            Logger.log("TraceRoute", "Use java traceRoute");
            runTrace(new Hop(url, 1));
        }

    }

    /**
     * Appends to the buffer, and when the piece ends with a newline, sends the trimmed total as
     * one line. For example, "1\t" then "host\n" give a single onLine call with "1\thost". Without
     * a listener the text is neither sent nor buffered.
     */
    public void printTraceInfo(String info) {
        if (listener != null) {
            output += info;
            if (info.endsWith("\n")) {
                listener.onLine(output.trim());
                output = "";
            }
        }
    }

    public void notifyLine(String line) {
        if (listener != null) {
            listener.onLine(line);
        }
    }

    public void traceFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Pings once the address that PingResult extracted from a hop's text.
     */
    private String pingTarget(PingResult result) {
        return ping(result.getOutput(), 1);
    }

    public String pingDefault(String url) {
        return ping(url, 10);
    }

    /**
     * A count below 1 is raised to 1. The result is the output field of LogUtils.execCommand for
     * the built command.
     */
    public String ping(String address, int cnt) {
        if (cnt < 1) {
            cnt = 1;
        }

        String cmd = String.format(Locale.US, "ping -c %d %s", cnt, address);
        LogUtils.Result res = LogUtils.execCommand(cmd, false);

        return res.output;
    }

    private void runTrace(Hop hop) {
        // ip takes the dotted address after "From " in a hop message. err takes the responder text
        // in a reply line for sequence 1. delay takes the text from "time=" up to the first "ms",
        // so "time=12.3 ms" gives "12.3 ms".
        Pattern ip = Pattern.compile("(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}");
        Pattern err = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
        Pattern delay = Pattern.compile("(?<=time=).*?ms");

        Process process = null;
        BufferedReader reader = null;
        StringBuilder sb = null;
        boolean hasError = false;

        try {
            // The TTL starts at 1 and stops below 30, so the trace sends at most 29 probes.
            while (!hasError && hop.getTtl() < 30) {
                String line = "";
                sb = new StringBuilder();
                String cmd = "ping -c 1 -t " + hop.getTtl() + " " + hop.getHost();
                process = Runtime.getRuntime().exec(cmd);

                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Lines are joined without separators, so each pattern runs over a single string.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                process.waitFor();
                process.destroy();

                Matcher m = ip.matcher(sb.toString());
                StringBuilder builder = new StringBuilder(256);
                if (m.find()) {
                    String intermediateHost = m.group();
                    // PingResult keeps the text inside the first parentheses if there is any; a
                    // bare address passes through unchanged.
                    String pingRes = pingTarget(new PingResult(intermediateHost));
                    // Empty output from the second ping ends the trace with an error line.
                    // continue goes straight to the loop test, which now fails.
                    if (pingRes.length() == 0) {
                        hasError = true;
                        builder.append("unknown host or network error\n");
                        notifyLine(builder.toString());
                        continue;
                    }

                    Matcher time = delay.matcher(pingRes);
                    if (time.find()) {
                        String timeStr = time.group();
                        builder.append(hop.getTtl());
                        builder.append("\t\t");
                        builder.append(intermediateHost);
                        builder.append("\t\t");
                        builder.append(timeStr);
                        builder.append("\t");
                    } else {
                        builder.append(hop.getTtl());
                        builder.append("\t\t");
                        builder.append(intermediateHost);
                        builder.append("\t\t timeout \t");
                    }

                    notifyLine(builder.toString());
                    // The TTL advances only after the hop line has been sent.
                    hop.setTtl(hop.getTtl() + 1);
                } else {
                    Matcher errMatcher = err.matcher(sb.toString());
                    String errInfo;
                    // A reply line means the target itself answered at this TTL, so the trace
                    // ends. The line is only sent when a time is found.
                    if (errMatcher.find()) {
                        errInfo = errMatcher.group();
                        hasError = true;
                        Matcher time = delay.matcher(sb.toString());
                        if (time.find()) {
                            String timeStr = time.group();
                            builder.append(hop.getTtl());
                            builder.append("\t\t");
                            builder.append(errInfo);
                            builder.append("\t\t");
                            builder.append(timeStr);
                            builder.append("\t");
                            notifyLine(builder.toString());
                        }
                    } else {
                        // No output at all ends the trace. Output with neither a hop address nor a
                        // reply counts as a timeout at this TTL, and the trace moves on.
                        if (sb.length() == 0) {
                            builder.append("unknown host or network error\t");
                            hasError = true;
                        } else {
                            builder.append(hop.getTtl());
                            builder.append("\t\t");
                            builder.append(" timeout \t");
                            hop.setTtl(hop.getTtl() + 1);
                        }
                        notifyLine(builder.toString());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

            try {
                process.destroy();
            } catch (Exception e) {
            }
        }

        // Reached both after a normal loop end and after a caught exception, so the listener gets
        // onFinished in either case.
        traceFinished();
    }

    /**
     * Pairs the fixed target host with the TTL that runTrace raises after each reported hop or
     * timeout.
     */
    private class Hop {
        private final String host;
        private int ttl;

        public Hop(String host, int ttl) {
            this.host = host;
            this.ttl = ttl;
        }

        public String getHost() {
            return host;
        }

        public int getTtl() {
            return ttl;
        }

        public void setTtl(int ttl) {
            this.ttl = ttl;
        }
    }

    private class PingResult {
        private String output;

        public String getOutput() {
            return output;
        }

        public PingResult(String output) {
            this.output = output;
            Matcher m = Pattern.compile("(?<=\\().*?(?=\\))").matcher(output);
            if (m.find()) {
                this.output = m.group();
            }
        }
    }

    public interface TraceListener {
        void onLine(String line);

        void onFinished();
    }
}
