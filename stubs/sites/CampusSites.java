// Stand-in that plays the campus web sites (studentsite, staffsite, baak, student profiles, staff homesites, devblog) for tests and local starts of the mycampus app; it runs as an HTTP(S) proxy that answers every request itself from stubs/sites/data.
// Usage: java stubs/sites/CampusSites.java PORT KEYSTORE_P12 PASSWORD DATA_DIR
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

public class CampusSites {
    static Path dir;
    static SSLSocketFactory tls;
    static final Map<String, String> sessions = new ConcurrentHashMap<>(); // PHPSESSID -> npm
    static final SecureRandom rnd = new SecureRandom();
    static final String JT = "table table-custom table-primary table-fixed bordered-table stacktable small-only";
    static final String OFFSET = "offset-top-5 offset-xs-top-5 offset-xl-top-5 inset-lg-right-100";
    static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus",
            "September", "Oktober", "November", "Desember"};

    record Req(String method, String host, String path, Map<String, String> query, Map<String, String> form, String cookie) {
        String param(String k) { return form.getOrDefault(k, query.getOrDefault(k, "")); }
    }

    record Resp(int status, String type, byte[] body, List<String> headers) {}

    public static void main(String[] a) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(a[1]))) { ks.load(in, a[2].toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, a[2].toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        tls = ctx.getSocketFactory();
        dir = Path.of(a[3]);
        ServerSocket server = new ServerSocket(Integer.parseInt(a[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("CampusSites listening on 127.0.0.1:" + a[0]);
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    // ---------- HTTP plumbing ----------

    static void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Map<String, String> h = readHeaders(in);
            if (line.startsWith("CONNECT ")) {
                String target = line.split(" ")[1], host = target.replaceFirst(":\\d+$", "").toLowerCase();
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(US_ASCII));
                s.getOutputStream().flush();
                log("CONNECT", target, "(tunnel)", 200);
                // Unlike an HTTP proxy, which relays a CONNECT tunnel's bytes to the named host,
                // this one ends TLS itself with the keystore's key and answers a single request
                // inside the tunnel.
                try (SSLSocket t = (SSLSocket) tls.createSocket(s, host, s.getPort(), true)) {
                    t.setUseClientMode(false);
                    InputStream tin = t.getInputStream();
                    String l2 = readLine(tin);
                    if (l2 != null && !l2.isEmpty()) handle(l2, readHeaders(tin), tin, t.getOutputStream(), host);
                }
            } else {
                handle(line, h, in, s.getOutputStream(), "");
            }
        } catch (Exception e) {
            System.out.println("connection error: " + e);
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(ISO_8859_1);
    }

    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<>();
        for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
            int i = l.indexOf(':');
            if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
        }
        return h;
    }

    static void handle(String line, Map<String, String> h, InputStream in, OutputStream out, String tunnelHost) throws IOException {
        String[] rl = line.split(" ");
        String method = rl[0], target = rl.length > 1 ? rl[1] : "/", host = h.getOrDefault("host", tunnelHost);
        Matcher abs = Pattern.compile("(?i)https?://([^/?#]+)(.*)").matcher(target);
        if (abs.matches()) { host = abs.group(1); target = abs.group(2); }
        if (!target.startsWith("/")) target = "/" + target;
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
        // Only Content-Length sizes the body, so a body sent with chunked transfer coding is read
        // as empty here, unlike HTTP servers, which decode it.
        int len = Integer.parseInt(h.getOrDefault("content-length", "0"));
        String body = new String(in.readNBytes(len), UTF_8);
        boolean isForm = h.getOrDefault("content-type", "").contains("x-www-form-urlencoded");
        Req r = new Req(method, host, path, params(query), isForm ? params(body) : Map.of(), h.getOrDefault("cookie", ""));
        Resp resp;
        try {
            resp = route(r);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            resp = page(500, "Error", "<p>Kesalahan server</p>");
        }
        StringBuilder sb = new StringBuilder("HTTP/1.1 " + resp.status + " " + reason(resp.status) + "\r\n");
        sb.append("Content-Type: ").append(resp.type).append("\r\nContent-Length: ").append(resp.body.length)
                .append("\r\nConnection: close\r\n");
        for (String x : resp.headers) sb.append(x).append("\r\n");
        out.write(sb.append("\r\n").toString().getBytes(UTF_8));
        if (!method.equals("HEAD")) out.write(resp.body);
        out.flush();
        log(method, host, target, resp.status);
    }

    static synchronized void log(String method, String host, String path, int status) {
        System.out.println(method + " " + host + " " + path + " " + status);
    }

    static String reason(int s) {
        return switch (s) {
            case 200 -> "OK"; case 302 -> "Found"; case 404 -> "Not Found"; case 502 -> "Bad Gateway";
            default -> "Internal Server Error";
        };
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ---------- data and response helpers ----------

    static List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : Files.readAllLines(dir.resolve(file), UTF_8))
            if (!l.isBlank() && !l.startsWith("#")) out.add(l.split("\t", -1));
        return out;
    }

    static String[] find(String file, int col, String value) throws IOException {
        for (String[] r : rows(file)) if (r[col].equals(value)) return r;
        return null;
    }

    static String prop(String key) throws IOException {
        Properties p = new Properties();
        try (Reader rd = Files.newBufferedReader(dir.resolve("site.properties"), UTF_8)) { p.load(rd); }
        return p.getProperty(key);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Resp page(int status, String title, String body, String... headers) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n";
        return new Resp(status, "text/html; charset=UTF-8", html.getBytes(UTF_8), List.of(headers));
    }

    static Resp notFound(String msg) { return page(404, "404", "<h1>404</h1><p>" + esc(msg) + "</p>"); }

    static Resp redirect(String loc, String... more) {
        List<String> h = new ArrayList<>(List.of(more));
        h.add("Location: " + loc);
        return new Resp(302, "text/html; charset=UTF-8", new byte[0], h);
    }

    static Resp image(String name) throws IOException {
        Path p = dir.resolve("img").resolve(name);
        if (!Files.isRegularFile(p)) return notFound("Gambar tidak ditemukan");
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return new Resp(200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), Files.readAllBytes(p), List.of());
    }

    static String tr(String cell, String... v) {
        StringBuilder sb = new StringBuilder("<tr>");
        for (String x : v) sb.append('<').append(cell).append('>').append(esc(x)).append("</").append(cell).append('>');
        return sb.append("</tr>\n").toString();
    }

    static String today() {
        LocalDate d = LocalDate.now();
        return HARI[d.getDayOfWeek().getValue() - 1] + ", " + d.getDayOfMonth() + " " + BULAN[d.getMonthValue() - 1] + " " + d.getYear();
    }

    static Matcher match(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches() ? m : null;
    }

    // ---------- sites ----------

    static Resp route(Req r) throws IOException {
        String h = r.host;
        if (h.equals("studentsite.gunadarma.ac.id")) return studentsite(r);
        if (h.endsWith(".student.gunadarma.ac.id")) return profile(r, h.substring(0, h.indexOf('.')));
        if (h.equals("baak.gunadarma.ac.id")) return baak(r);
        if (h.equals("staffsite.gunadarma.ac.id")) return staffsite(r);
        if (h.endsWith(".staff.gunadarma.ac.id")) return homesite(r);
        if (h.equals("devblog.example")) return devblog(r);
        return page(502, "Bad Gateway", "<p>Host tidak dikenal: " + esc(h) + "</p>");
    }

    static Resp studentsite(Req r) throws IOException {
        String p = r.path;
        Matcher m;
        if (p.equals("/") || p.equals("/index.php")) {
            StringBuilder sb = new StringBuilder("<h2>Berita</h2>\n");
            for (String[] n : rows("news_student.tsv"))
                sb.append("<h3 class=\"content-box-header bg-default\">").append(esc(n[1])).append("</h3>\n")
                  .append("<div class=\"content-box-wrapper\"><div class=\"font-gray\">").append(esc(n[2])).append("</div> <p>")
                  .append(esc(n[3])).append("</p> <div align=\"left\"><a href=\"/index.php/site/berita/").append(n[0])
                  .append("\">Selengkapnya</a></div></div>\n");
            return page(200, "Studentsite", sb.toString());
        }
        if ((m = match("/index\\.php/site/berita/([^/]+)/?", p)) != null) {
            String[] n = find("news_student.tsv", 0, m.group(1));
            if (n == null) return page(404, "Berita", "<div class=\"content-box\"><h3>Berita tidak ditemukan</h3></div>");
            return page(200, n[1], "<div class=\"content-box\"><h3 class=\"content-box-header bg-default\">" + esc(n[1])
                    + "</h3><div class=\"font-gray\">" + esc(n[2]) + "</div>\n" + n[4] + "</div>");
        }
        if (p.equals("/index.php/site/login")) {
            if (!r.method.equals("POST")) return loginForm("");
            String user = r.param("username"), pass = r.param("password");
            String[] s = find("students.tsv", 0, user);
            if (s == null || !s[1].equals(pass)) return loginForm("Username atau password salah.");
            byte[] id = new byte[16];
            rnd.nextBytes(id);
            String sid = HexFormat.of().formatHex(id);
            sessions.put(sid, s[2]);
            return page(200, "Studentsite - Beranda",
                    "<div class=\"header\"><span>Selamat datang, " + esc(s[3]) + "</span></div>\n"
                    + "<div class=\"user-img\"><img src=\"/assets/foto/" + s[2] + ".jpg\"></div>\n"
                    + "<div class=\"user-info\"><span>NPM : " + s[2] + "<br>" + esc(s[4]) + "</span></div>\n"
                    + "<ul><li><a href=\"/index.php/akademik/index\">Akademik</a></li><li><a href=\"/index.php/site/logout\">Keluar</a></li></ul>",
                    "Set-Cookie: PHPSESSID=" + sid + "; Path=/");
        }
        if (p.equals("/index.php/akademik/index")) {
            String sid = sid(r), npm = sid == null ? null : sessions.get(sid);
            String[] s = npm == null ? null : find("students.tsv", 2, npm);
            if (s == null) return redirect("/index.php/site/login");
            return akademik(s);
        }
        if (p.equals("/index.php/site/logout")) {
            String sid = sid(r);
            if (sid != null) sessions.remove(sid);
            return redirect("/index.php/site/login");
        }
        if ((m = match("/assets/foto/(\\d+)\\.jpg", p)) != null && find("students.tsv", 2, m.group(1)) != null)
            return image(m.group(1) + ".jpg");
        return notFound("Halaman tidak ditemukan");
    }

    static String sid(Req r) {
        Matcher c = Pattern.compile("PHPSESSID=([0-9a-f]+)").matcher(r.cookie);
        return c.find() ? c.group(1) : null;
    }

    static Resp loginForm(String error) {
        return page(200, "Studentsite - Login", (error.isEmpty() ? "" : "<div class=\"alert alert-danger\">" + esc(error) + "</div>\n")
                + "<form method=\"post\" action=\"/index.php/site/login\"><input type=\"text\" name=\"username\" placeholder=\"Username\">"
                + "<input type=\"password\" name=\"password\" placeholder=\"Password\"><input type=\"submit\" value=\"Login\"></form>");
    }

    static Resp akademik(String[] s) throws IOException {
        String cls = "<table class=\"table table-bordered table-striped responsive\">\n";
        double[] pts = new double[3];
        int[] sks = new int[3]; // 0 lokal, 1 utama, 2 total
        StringBuilder list = new StringBuilder(cls).append(tr("th", "Kode MK", "Mata Kuliah", "Jenis", "SKS", "Nilai", "Mutu", "Semester"));
        for (String[] c : rows("courses.tsv")) {
            if (!c[0].equals(s[2])) continue;
            int k = Integer.parseInt(c[4]), mutu = Math.max(0, "EDCBA".indexOf(c[5])) * k, j = c[3].equals("L") ? 0 : 1;
            pts[j] += mutu; sks[j] += k; pts[2] += mutu; sks[2] += k;
            list.append(tr("td", c[1], c[2], c[3], c[4], c[5], String.valueOf(mutu), c[6]));
        }
        String[] ipk = new String[3];
        for (int i = 0; i < 3; i++) ipk[i] = String.format(Locale.ROOT, "%.2f", sks[i] == 0 ? 0.0 : pts[i] / sks[i]);
        String sum = cls + tr("td", "NPM", s[2]) + tr("td", "Nama", s[3]) + tr("td", "IPK Lokal", ipk[0])
                + tr("td", "IPK Utama", ipk[1]) + tr("td", "IPK Total", ipk[2]) + tr("td", "Total SKS", String.valueOf(sks[2])) + "</table>\n";
        return page(200, "Studentsite - Akademik", "<h3>Rekap Nilai</h3>\n" + sum + "<h3>Daftar Nilai</h3>\n" + list + "</table>");
    }

    static Resp profile(Req r, String npm) throws IOException {
        String[] s = find("students.tsv", 2, npm);
        if (s == null || !r.path.equals("/")) return notFound("Mahasiswa tidak ditemukan");
        return page(200, "Profil " + npm, "<table class=\"adminlist\">\n<tr><td colspan=\"2\">Profil Mahasiswa</td></tr>\n"
                + tr("td", "NPM", ": " + npm) + tr("td", "Nama", ": " + s[3]) + tr("td", "Kelas", ": " + s[4]) + "</table>");
    }

    static Resp baak(Req r) throws IOException {
        String p = r.path;
        Matcher m;
        if (p.equals("/") || p.equals("/index.php")) {
            StringBuilder sb = new StringBuilder("<section><div class=\"" + OFFSET + "\"><h3>Kalender Akademik " + esc(prop("tahun"))
                    + "</h3></div>\n<div class=\"" + OFFSET + "\">Hari ini: " + today() + "</div>\n<table class=\"table\"><tbody>\n");
            for (String[] k : rows("kalender.tsv")) sb.append(tr("td", k[0], k[1]));
            sb.append("</tbody></table></section>\n<aside>\n"
                    + "<article class=\"widget-post\"><a href=\"http://baak.gunadarma.ac.id/kalender\">Kalender Akademik</a></article>\n"
                    + "<article class=\"widget-post\"><a href=\"http://baak.gunadarma.ac.id/jadwal/cariJadKul\">Jadwal Perkuliahan</a></article>\n");
            for (String[] n : rows("news_baak.tsv"))
                sb.append("<article class=\"widget-post\"><a href=\"http://baak.gunadarma.ac.id/berita/").append(n[0]).append("\">")
                  .append(esc(n[1])).append(" <small class=\"text-dark\">").append(esc(n[2])).append("</small></a></article>\n");
            return page(200, "BAAK", sb.append("</aside>").toString());
        }
        if ((m = match("/berita/([^/]+)/?", p)) != null) {
            String[] n = find("news_baak.tsv", 0, m.group(1));
            if (n == null) return notFound("Berita tidak ditemukan");
            return page(200, n[1], "<div class=\"cell-sm-8 cell-md-8 text-md-left\"><h4>" + esc(n[1]) + "</h4><p class=\"text-dark\">"
                    + esc(n[2]) + "</p>\n" + n[3] + "</div>");
        }
        if (match("/jadwal/cariJadKul/?", p) != null)
            return search(r, "/jadwal/cariJadKul", "Jadwal Kuliah", "jadkul.tsv", 5, new String[]{"Kelas", "Hari", "Mata Kuliah", "Waktu", "Ruang", "Dosen"});
        if ((m = match("/jadwal/(cariUts|cariUas)/?", p)) != null)
            return search(r, "/jadwal/" + m.group(1), m.group(1).equals("cariUts") ? "Jadwal UTS" : "Jadwal UAS",
                    m.group(1).equals("cariUts") ? "uts.tsv" : "uas.tsv", 2, new String[]{"Hari", "Tanggal", "Mata Kuliah", "Waktu", "Ruang"});
        if (match("/jadwal/cariUtama/?", p) != null) return utama(r);
        if ((m = match("/jadwal/((cariKrs|cariDaftarUlang)/\\d+)/?", p)) != null) {
            String title = prop(m.group(1));
            if (title == null) return notFound("Jadwal tidak ditemukan");
            StringBuilder sb = new StringBuilder("<main class=\"page-content section-5 section-md-114\"><h3>" + esc(title)
                    + "</h3>\n<table class=\"table\">\n" + tr("th", "Tanggal", "Jurusan/Tingkat"));
            for (String[] k : rows("krs.tsv")) if (k[0].equals(m.group(1))) sb.append(tr("td", k[1], k[2]));
            return page(200, title, sb.append("</table>\n<script>console.log('jadwal');</script></main>").toString());
        }
        return notFound("Halaman tidak ditemukan");
    }

    /** Search page; a row matches when its class (col 0) equals teks or column col equals (col 2, date) / contains (col 5, lecturer) teks. */
    static Resp search(Req r, String action, String title, String file, int col, String[] head) throws IOException {
        String teks = r.param("teks").trim();
        byte[] tok = new byte[12];
        rnd.nextBytes(tok);
        StringBuilder sb = new StringBuilder("<main><h3>" + title + "</h3>\n<form action=\"" + action + "\" method=\"get\">"
                + "<input type=\"hidden\" name=\"_token\" value=\"" + HexFormat.of().formatHex(tok) + "\">"
                + "<input type=\"text\" name=\"teks\" value=\"" + esc(teks) + "\"><input type=\"submit\" value=\"Cari\"></form>\n");
        if (!teks.isEmpty()) {
            String low = teks.toLowerCase();
            StringBuilder t = new StringBuilder();
            for (String[] row : rows(file)) {
                boolean hit = row[0].equalsIgnoreCase(teks) || (col == 5 ? row[5].toLowerCase().contains(low) : row[col].equalsIgnoreCase(teks));
                if (hit) t.append(tr("td", col == 5 ? row : Arrays.copyOfRange(row, 1, row.length)));
            }
            if (t.length() > 0) sb.append("<table class=\"" + JT + "\">\n").append(tr("th", head)).append(t).append("</table>\n");
            else sb.append("<h5>Jadwal kuliah untuk \"").append(esc(teks)).append("\" tidak ditemukan</h5>\n");
        }
        return page(200, title, sb.append("</main>").toString());
    }

    static Resp utama(Req r) throws IOException {
        StringBuilder sb = new StringBuilder("<main><h3>Jadwal Ujian Utama</h3>\n<form action=\"/jadwal/cariUtama\" method=\"get\">"
                + "<div class=\"form-group\"><select name=\"jurusan\"><option value=\"\">Pilih Jurusan</option>");
        for (String[] j : rows("jurusan.tsv"))
            sb.append("<option value=\"").append(esc(j[0])).append("\">").append(esc(j[1])).append("</option>");
        sb.append("</select></div><input type=\"submit\" value=\"Cari\"></form>\n");
        if (r.query.containsKey("jurusan")) {
            sb.append("<table class=\"" + JT + "\">\n").append(tr("th", "No", "Hari", "Tanggal", "Waktu", "Mata Kuliah", "Ruang"));
            int no = 0;
            for (String[] u : rows("utama.tsv"))
                if (u[0].equals(r.query.get("jurusan"))) sb.append(tr("td", String.valueOf(++no), u[1], u[2], u[3], u[4], u[5]));
            sb.append("</table>\n");
        }
        return page(200, "Jadwal Ujian Utama", sb.append("</main>").toString());
    }

    static Resp staffsite(Req r) throws IOException {
        if (!r.path.equals("/") && !r.path.equals("/index.php")) return notFound("Halaman tidak ditemukan");
        boolean list = "list".equals(r.query.get("go"));
        String q = r.param("namanya").trim();
        StringBuilder t = new StringBuilder();
        for (String[] s : rows("staff.tsv"))
            if (list || !q.isEmpty() && s[0].toLowerCase().contains(q.toLowerCase()))
                t.append("<tr><td>").append(esc(s[0])).append(" <a href=\"mailto:").append(esc(s[1])).append("\">[email]</a>")
                 .append(s[2].equals("-") ? "" : " <a href=\"http://" + s[2] + "\">[homesite]</a>").append("</td></tr>\n");
        String result = t.length() > 0 ? "<table>\n" + t + "</table>"
                : "Nama \"" + esc(q) + "\" tidak ditemukan. To view list of staff <a href=\"/index.php?go=list\">click here</a>";
        return page(200, "Staffsite", "<div align=\"center\"><h2>Staffsite Universitas</h2></div>\n"
                + "<div align=\"center\"><form method=\"post\" action=\"/index.php?go=search\"><input type=\"text\" name=\"namanya\" value=\""
                + esc(q) + "\"><input type=\"submit\" value=\"Cari\"></form></div>\n<div align=\"center\">" + result + "</div>");
    }

    static Resp homesite(Req r) throws IOException {
        String[] s = find("staff.tsv", 2, r.host);
        Matcher m = match("/photo\\.(jpg|gif|png)", r.path);
        if (s == null || m == null || !s[3].equals(m.group(1))) return notFound("Halaman tidak ditemukan");
        return image(r.host.substring(0, r.host.indexOf('.')) + "." + s[3]);
    }

    static Resp devblog(Req r) throws IOException {
        String file = switch (r.path) {
            case "/2018/05/privacy-policy-and-disclaimer-of.html" -> "privacy.html";
            case "/2015/02/aplikasi-android-gunadarma.html" -> "notice.html";
            default -> null;
        };
        if (file == null) return notFound("Halaman tidak ditemukan");
        String title = file.equals("privacy.html") ? "Kebijakan Privasi dan Penafian" : "Aplikasi Android Gunadarma";
        return page(200, title, "<div class=\"post\"><h3 class=\"post-title\">" + title + "</h3>\n<div class=\"post-body entry-content\">\n"
                + Files.readString(dir.resolve(file), UTF_8) + "</div></div>");
    }
}
