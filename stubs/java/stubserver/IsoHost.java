/*
 * Stand-in replacement for the merchant back end (stubserver): the terminal-parameter (TMS) socket
 * and the ISO 8583 host (sign-in 0800, consume 0200, reversal 0420) in the app's message format:
 * 2-byte length, 5-byte TPDU, BCD MTI, 64-bit bitmap, fields as ISO8583UnPayPackager lays them out.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

final class IsoHost {

    private static final int BCD = 1, BCD_LEFT = 2, ANI = 3, B = 4, LL_B = 5, LLL_B = 6, LL_BCD = 7, LLL_ANI = 8;
    /** Field number -> {type, length}, as the app's packager defines them. */
    private static final Map<Integer, int[]> FIELDS = new TreeMap<Integer, int[]>();

    static {
        int[][] defs = {{2, LL_BCD, 19}, {3, BCD, 6}, {4, BCD, 12}, {11, BCD, 6}, {12, BCD, 6}, {13, BCD, 4},
                {14, BCD, 4}, {15, BCD, 4}, {22, BCD, 3}, {23, BCD_LEFT, 3}, {25, BCD, 2}, {32, LL_BCD, 11},
                {35, LL_B, 48}, {36, LLL_B, 112}, {37, ANI, 12}, {38, ANI, 6}, {39, ANI, 2}, {41, ANI, 8},
                {42, ANI, 15}, {48, LLL_ANI, 999}, {49, BCD_LEFT, 3}, {52, B, 8}, {53, B, 8}, {55, LLL_B, 999},
                {60, LLL_ANI, 999}, {61, LLL_ANI, 999}, {62, LLL_ANI, 999}, {63, LLL_ANI, 999}, {64, B, 8}};
        for (int[] d : defs) FIELDS.put(d[0], new int[]{d[1], d[2]});
    }

    private final StubServer server;
    private final Api api;
    private final ServerSocket tms;
    private final ServerSocket iso;
    private int ref = 1;

    IsoHost(StubServer server, Api api, InetAddress lo) throws IOException {
        this.server = server;
        this.api = api;
        this.tms = new ServerSocket(0, 50, lo);
        this.iso = new ServerSocket(0, 50, lo);
    }

    int tmsPort() {
        return tms.getLocalPort();
    }

    int isoPort() {
        return iso.getLocalPort();
    }

    void start(final ExecutorService pool) {
        for (final ServerSocket ss : new ServerSocket[]{tms, iso}) {
            pool.execute(() -> {
                while (!ss.isClosed()) {
                    try {
                        final Socket s = ss.accept();
                        pool.execute(() -> serve(s, ss == tms));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
    }

    void close() {
        try {
            tms.close();
            iso.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve(Socket s, boolean isTms) {
        try {
            s.setSoTimeout(30000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (isTms) {
                byte[] req = new byte[153];
                in.readFully(req);
                out.write(tms(req));
            } else {
                byte[] msg = new byte[in.readUnsignedShort()];
                in.readFully(msg);
                byte[] body = iso(msg);
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write((body.length + 5) >> 8);
                b.write(body.length + 5);
                b.write(msg, 0, 5);
                b.write(body);
                out.write(b.toByteArray());
            }
            out.flush();
        } catch (Exception e) {
            server.log((isTms ? "TMS" : "ISO8583") + " error: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    // ------------------------------------------------------------------ TMS

    /** One 394-byte parameter record for the device: ret 00, 03 (not bound here) or 01 (merchant not approved). */
    private byte[] tms(byte[] req) {
        String mid = new String(req, 23, 20, StandardCharsets.US_ASCII).trim();
        String sn = new String(req, 43, 38, StandardCharsets.US_ASCII).trim();
        byte[] rec = new byte[394];
        Arrays.fill(rec, (byte) ' ');
        rec[0] = 0x02;
        System.arraycopy(req, 3, rec, 1, 20);
        rec[393] = 0x03;
        String ret;
        synchronized (api) {
            JsonObject m = api.byId(mid);
            JsonObject t = api.terminalBySn(sn);
            ret = m == null || t == null || !Api.s(t, "mid").equals(mid) ? "03" : "0".equals(Api.s(m, "flag")) ? "00" : "01";
            if ("00".equals(ret)) {
                JsonObject prod = api.product("channelType", "2002");
                String cap = Api.s(prod, "capAmount");
                put(rec, 22, 20, mid, StandardCharsets.US_ASCII);
                put(rec, 42, 20, Api.s(t, "termNo"), StandardCharsets.US_ASCII);
                put(rec, 62, 256, Api.s(m, "scompany"), Charset.forName("GBK"));
                put(rec, 318, 20, "127.0.0.1", StandardCharsets.US_ASCII);
                put(rec, 338, 10, String.valueOf(isoPort()), StandardCharsets.US_ASCII);
                put(rec, 348, 20, "127.0.0.1", StandardCharsets.US_ASCII);
                put(rec, 368, 10, String.valueOf(isoPort()), StandardCharsets.US_ASCII);
                put(rec, 378, 12, Api.s(prod, "proT1Fee") + "_" + (cap.isEmpty() ? "0" : cap), StandardCharsets.US_ASCII);
                t.addProperty("firstVerify", "1");
            }
        }
        put(rec, 390, 2, ret, StandardCharsets.US_ASCII);
        server.log("TMS sn=" + sn + " merchant=" + mid + " -> ret " + ret);
        return rec;
    }

    private static void put(byte[] rec, int at, int len, String v, Charset cs) {
        byte[] b = v.getBytes(cs);
        System.arraycopy(b, 0, rec, at, Math.min(len, b.length));
    }

    // ------------------------------------------------------------------ ISO 8583

    private byte[] iso(byte[] msg) {
        Map<Integer, String> f = new TreeMap<Integer, String>();
        String mti = bcd(msg, 5, 4, true);
        int pos = 15;
        for (int i = 2; i <= 64; i++) {
            if ((msg[7 + (i - 1) / 8] & (0x80 >> ((i - 1) % 8))) != 0) pos = unpack(msg, pos, i, f);
        }
        byte[] mab = Arrays.copyOfRange(msg, 5, f.containsKey(64) ? msg.length - 8 : msg.length);
        Map<Integer, String> r = new TreeMap<Integer, String>();
        for (int i : new int[]{2, 3, 4, 11, 12, 13, 41, 42, 60, 62}) {
            if (f.containsKey(i)) r.put(i, f.get(i));
        }
        r.put(39, answer(mti, f, mab, r));
        server.log("ISO8583 " + mti + " term=" + f.get(41) + " merchant=" + nz(f.get(42)).trim()
                + (f.containsKey(4) ? " amount=" + f.get(4) : "") + " -> 39=" + r.get(39));
        return pack(String.valueOf(Integer.parseInt(mti) + 10), r);
    }

    /** Field 39 for the request; fills the reply's other fields. */
    private String answer(String mti, Map<Integer, String> f, byte[] mab, Map<Integer, String> r) {
        synchronized (api) {
            JsonObject t = api.terminalOf(nz(f.get(42)).trim(), nz(f.get(41)).trim());
            if (t == null) return "03";
            if ("0800".equals(mti)) return signIn(t, r);
            if (Api.s(t, "mak").isEmpty()) return "77";
            byte[] mac = Crypto.cupMac(Crypto.unhex(Api.s(t, "mak")), mab);
            if (!f.containsKey(64) || !Arrays.equals(mac, Crypto.unhex(f.get(64)))) return "A0";
            String f62 = nz(f.get(62));
            String trace = f62.length() >= 6 ? f62.substring(0, 6) : nz(f.get(11));
            String batch = f62.length() > 6 ? f62.substring(6) : "";
            if ("0420".equals(mti)) {
                boolean done = api.reverseSale(t, batch, trace);
                server.log("reversal of trace " + trace + " batch " + batch + (done ? " done" : ": no such sale"));
                return "00";
            }
            if (!"0200".equals(mti) || !"000000".equals(f.get(3))) return "40";
            return consume(t, f, trace, batch, r);
        }
    }

    /** New PIN, MAC and data keys, each sent in field 48 under the terminal master key with its check value. */
    private String signIn(JsonObject t, Map<Integer, String> r) {
        byte[] tmk = Crypto.unhex(Api.s(api.settings(), "terminalMasterKey"));
        StringBuilder f48 = new StringBuilder();
        for (String k : new String[]{"pik", "mak", "tdk"}) {
            byte[] key = Crypto.random(16);
            t.addProperty(k, Crypto.hex(key));
            f48.append(Crypto.hex(Crypto.des3(tmk, key, true))).append(Crypto.hex(Crypto.kcv(key)));
        }
        t.addProperty("lastVerify", "1");
        r.put(12, new SimpleDateFormat("HHmmss").format(new Date()));
        r.put(13, new SimpleDateFormat("MMdd").format(new Date()));
        r.put(48, f48.toString());
        return "00";
    }

    private String consume(JsonObject t, Map<Integer, String> f, String trace, String batch, Map<Integer, String> r) {
        String pan = f.containsKey(2) ? f.get(2) : nz(f.get(35)).split("D")[0];
        BigDecimal amount = Api.money(f.get(4)).movePointLeft(2);
        if (amount.signum() <= 0) return "13";
        if (f.containsKey(52)) {
            String pin = Crypto.pin(Crypto.des3(Crypto.unhex(Api.s(t, "pik")), Crypto.unhex(f.get(52)), false), pan);
            String want = Api.s(api.settings().getAsJsonObject("cardPins"), pan);
            // When the card has no entry in cardPins, any well-formed PIN is accepted; a real
            // issuer host checks the PIN itself and would decline a wrong one.
            if (pin == null || (!want.isEmpty() && !want.equals(pin))) return "55";
        }
        for (JsonObject s : api.sales) {
            if (Api.s(s, "termNo").equals(Api.s(t, "termNo")) && Api.s(s, "trace").equals(trace)
                    && Api.s(s, "batch").equals(batch)) {
                return "94";
            }
        }
        JsonObject m = api.byId(Api.s(t, "mid"));
        if (api.todayTotal(Api.s(m, "shopperid"), true).add(amount).compareTo(Api.money(Api.s(m, "cardAmount"))) > 0) return "61";
        String refNo = new SimpleDateFormat("HHmmss").format(new Date()) + String.format("%06d", ref++);
        String auth = Crypto.digits(6);
        api.recordSale(t, pan, amount, trace, batch, nz(f.get(61)), refNo, auth);
        r.put(37, refNo);
        r.put(38, auth);
        return "00";
    }

    // ------------------------------------------------------------------ field codec

    private static int unpack(byte[] b, int pos, int no, Map<Integer, String> f) {
        int[] d = FIELDS.get(no);
        if (d == null) throw new IllegalArgumentException("field " + no + " not defined");
        int len = d[1];
        switch (d[0]) {
            case BCD:
            case BCD_LEFT:
                f.put(no, bcd(b, pos, len, d[0] == BCD_LEFT));
                return pos + (len + 1) / 2;
            case ANI:
                f.put(no, new String(b, pos, len, StandardCharsets.UTF_8));
                return pos + len;
            case B:
                f.put(no, Crypto.hex(Arrays.copyOfRange(b, pos, pos + len)));
                return pos + len;
            case LL_BCD:
                len = Integer.parseInt(bcd(b, pos, 2, true));
                f.put(no, bcd(b, pos + 1, len, false));
                return pos + 1 + (len + 1) / 2;
            default:
                int ll = d[0] == LL_B ? 1 : 2;
                len = Integer.parseInt(bcd(b, pos, ll * 2, true));
                byte[] v = Arrays.copyOfRange(b, pos + ll, pos + ll + len);
                f.put(no, d[0] == LLL_ANI ? new String(v, StandardCharsets.UTF_8) : Crypto.hex(v));
                return pos + ll + len;
        }
    }

    private static byte[] pack(String mti, Map<Integer, String> f) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bitmap = new byte[8];
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<Integer, String> e : f.entrySet()) {
            int no = e.getKey();
            int[] d = FIELDS.get(no);
            String v = e.getValue();
            bitmap[(no - 1) / 8] |= 0x80 >> ((no - 1) % 8);
            byte[] data;
            switch (d[0]) {
                case BCD:
                case BCD_LEFT:
                    data = bcd(v, d[0] == BCD_LEFT);
                    break;
                case ANI:
                    data = String.format("%-" + d[1] + "s", v).getBytes(StandardCharsets.UTF_8);
                    break;
                case B:
                    data = Crypto.unhex(v);
                    break;
                case LL_BCD:
                    data = concat(bcd(String.format("%02d", v.length()), true), bcd(v, false));
                    break;
                default:
                    byte[] raw = d[0] == LLL_ANI ? v.getBytes(StandardCharsets.UTF_8) : Crypto.unhex(v);
                    data = concat(bcd(String.format(d[0] == LL_B ? "%02d" : "%04d", raw.length), true), raw);
            }
            body.write(data, 0, data.length);
        }
        byte[] m = bcd(mti, true);
        out.write(m, 0, m.length);
        out.write(bitmap, 0, 8);
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    /** Digits as BCD; with an odd count padLeft puts the spare nibble first, else last. */
    private static byte[] bcd(String s, boolean padLeft) {
        byte[] d = new byte[(s.length() + 1) / 2];
        int start = s.length() % 2 == 1 && padLeft ? 1 : 0;
        for (int i = start; i < s.length() + start; i++) {
            d[i >> 1] |= Character.digit(s.charAt(i - start), 16) << ((i & 1) == 1 ? 0 : 4);
        }
        return d;
    }

    private static String bcd(byte[] b, int off, int len, boolean padLeft) {
        StringBuilder sb = new StringBuilder();
        int start = len % 2 == 1 && padLeft ? 1 : 0;
        for (int i = start; i < len + start; i++) {
            sb.append(Character.toUpperCase(Character.forDigit((b[off + (i >> 1)] >> ((i & 1) == 1 ? 0 : 4)) & 0xF, 16)));
        }
        return sb.toString();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
