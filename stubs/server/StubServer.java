// Stand-in for the app's backend (UrlCommon.BASIC_URL_C), which cannot be had: a small HTTP server
// (com.sun.net.httpserver + Gson) answering every path the app calls, computing each reply from the
// in-memory Store loaded from seed.json. Replies are HTTP 200 with {"code":"ok"|"fail","result":...};
// the pages the app opens in a WebView are HTML. SMS codes are written to the log (lastCode reads them).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store.Article;
import server.Store.Comment;
import server.Store.Entity;
import server.Store.Exam;
import server.Store.Item;
import server.Store.LearnItem;
import server.Store.News;
import server.Store.Note;
import server.Store.Notice;
import server.Store.PartyFile;
import server.Store.Post;
import server.Store.Result;
import server.Store.Unit;
import server.Store.User;

import static server.Store.COLLECT;
import static server.Store.FILE;
import static server.Store.LEARN;
import static server.Store.NEWS;
import static server.Store.POST;
import static server.Store.ZAN;

public class StubServer {

    static final int PAGE_SIZE = 10;
    static final long CODE_LIFE = 5 * 60 * 1000L;
    static final String TEL = "1\\d{10}";

    /** Everything the server holds. Tests read it, under its lock while the app may be calling. */
    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int uploads;
    /** While set, every request is answered 503, as by a server that is down. */
    public volatile boolean down;

    interface Handler {
        Object handle(Req r);
    }

    /** Thrown by a handler's checks; the reply is then {"code":"fail","result":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    static final class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final List<String[]> fileNames = new ArrayList<>();
        final List<byte[]> fileData = new ArrayList<>();

        Req(String path) {
            this.path = path;
        }

        /** The parameter, trimmed; "" when absent. */
        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** The 1-based page: pageNumber, or pageNum (notes). */
        int page() {
            int n = p.containsKey("pageNumber") ? num("pageNumber") : num("pageNum");
            return n < 1 ? 1 : n;
        }
    }

    public static StubServer start(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/seed.json");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StubServer(Store.load(reader), port);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        routes();
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for a phone number, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    // ---- wire ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if (down) {
                send(ex, 503, "text/plain;charset=UTF-8", "down".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            try {
                Req r = parse(ex);
                synchronized (store) {
                    out = route(r);
                }
            } catch (Fail e) {
                out = fail(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = fail("服务器内部错误");
            }
            if (out == null) {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof byte[]) {
                String path = ex.getRequestURI().getPath().toLowerCase();
                send(ex, 200, path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : "application/octet-stream", (byte[]) out);
            } else if (out instanceof Html) {
                send(ex, 200, "text/html;charset=UTF-8", ((Html) out).text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query-string and body parameters (url-encoded or multipart; multipart files kept apart). */
    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getPath());
        if (ex.getRequestURI().getRawQuery() != null) {
            form(ex.getRequestURI().getRawQuery(), r.p);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && boundary.find()) {
            multipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(byte[] body, byte[] delim, Req r) {
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                r.fileNames.add(new String[]{name, fileName});
                r.fileData.add(data);
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- replies ----

    static Map<String, Object> ok(Object result) {
        return row("code", "ok", "result", result);
    }

    static Map<String, Object> fail(String message) {
        if (message.toLowerCase().contains("ok")) {
            throw new IllegalArgumentException("a failure text must not contain \"ok\": " + message);
        }
        return row("code", "fail", "result", message);
    }

    static void check(boolean condition, String message) {
        if (!condition) {
            throw new Fail(message);
        }
    }

    static <T> T need(T value, String message) {
        check(value != null, message);
        return value;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Page {@code page} (1-based, 10 a page; 0 = all) of {@code items}, each made into a row by {@code f}. */
    static <T> List<Object> page(List<T> items, int page, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        int end = page == 0 ? items.size() : Math.min(items.size(), page * PAGE_SIZE);
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < end; i++) {
            out.add(f.apply(items.get(i)));
        }
        return out;
    }

    /** The items newest first, keeping those {@code keep} accepts. */
    static <T extends Entity> List<T> pick(List<T> items, Predicate<T> keep) {
        List<T> out = Store.newest(items);
        out.removeIf(keep.negate());
        return out;
    }

    static <T extends Item> List<T> titled(List<T> items, String title) {
        return pick(items, t -> t.title != null && t.title.contains(title));
    }

    /** The user named by a parameter, or null. */
    private User user(Req r, String key) {
        return store.user(r.s(key));
    }

    /** The user named by a parameter; fails when there is none. */
    private User me(Req r, String key) {
        return need(user(r, key), "请先登录");
    }

    private String flag(String module, String action, int item, User u) {
        return u != null && store.has(module, action, item, u.id) ? "Y" : "N";
    }

    private Map<String, Object> userRow(User u) {
        Unit unit = Store.byId(store.units, u.unitsId);
        return row("id", u.id, "userName", u.userName, "img", u.img, "jifen", u.jifen, "tel", u.tel,
                "unitsId", u.unitsId, "unitsName", unit == null ? "" : unit.name, "email", u.email == null ? "" : u.email,
                "plevel", u.plevel);
    }

    private Map<String, Object> learnRow(Article a, User u) {
        return row("id", a.id, "title", a.title, "createTime", a.createTime, "img", a.img, "content", a.content,
                "type", a.type, "zanNum", store.count(LEARN, ZAN, a.id), "zanState", flag(LEARN, ZAN, a.id, u));
    }

    private Map<String, Object> fileRow(PartyFile f, User u) {
        return row("id", f.id, "createTime", f.createTime, "pTitle", f.title, "pContent", f.content, "img", f.img,
                "type", f.kind, "readNum", f.readNum, "unitsName", f.unitsName, "newsFrom", f.newsFrom,
                "zanNum", store.count(FILE, ZAN, f.id), "zanState", flag(FILE, ZAN, f.id, u));
    }

    private Map<String, Object> newsRow(News n, User u) {
        return row("id", n.id, "title", n.title, "createTime", n.createTime, "content", n.content,
                "unitsName", n.unitsName, "noticeFrom", n.noticeFrom, "readNum", n.readNum,
                "phraseNum", store.count(NEWS, ZAN, n.id), "collectNum", store.count(NEWS, COLLECT, n.id),
                "originalImg", n.img, "url", n.url, "hasPhrase", flag(NEWS, ZAN, n.id, u),
                "hasCollect", flag(NEWS, COLLECT, n.id, u));
    }

    private Map<String, Object> postRow(Post p, User u) {
        User author = Store.byId(store.users, p.pid);
        return row("id", p.id, "pid", p.pid, "pname", author == null ? "" : author.userName,
                "pimg", author == null ? "" : author.img, "plevel", author == null ? 0 : author.plevel,
                "title", p.title, "content", p.content, "createTime", p.createTime, "originalImg", p.originalImg,
                "isCream", p.isCream, "commentNum", store.commentsOf(p.id).size(), "readNum", p.readNum,
                "phraseNum", store.count(POST, ZAN, p.id), "hasPhrase", flag(POST, ZAN, p.id, u),
                "hasCollect", flag(POST, COLLECT, p.id, u));
    }

    private Map<String, Object> commentRow(Comment c) {
        User author = Store.byId(store.users, c.pid);
        Comment answered = Store.byId(store.comments, c.replyTo);
        User answeredAuthor = answered == null ? null : Store.byId(store.users, answered.pid);
        return row("id", c.id, "eid", c.eid, "pid", c.pid, "pname", author == null ? "" : author.userName,
                "pimg", author == null ? "" : author.img, "plevel", author == null ? 0 : author.plevel,
                "content", c.content, "replayPname", answeredAuthor == null ? "" : answeredAuthor.userName,
                "createTime", c.createTime, "isCream", 1);
    }

    // ---- routes ----

    private void on(String path, Handler h) {
        routes.put("/api/" + path, h);
    }

    private void routes() {
        // users and units
        on("login/units", r -> ok(page(store.units, 0, u -> row("id", u.id, "name", u.name, "unitsName", u.name,
                "pinyin", u.pinyin))));
        on("login/sendCode", r -> sendCode(r.s("tel"), false));
        on("login/userLogin", this::login);
        on("login/register", this::register);
        on("userSet/changeTel", r -> sendCode(r.s("phone"), true));
        on("userSet/updateTel", this::updateTel);
        on("userSet/updateName", r -> {
            User u = me(r, "userId");
            check(!r.s("userName").isEmpty(), "昵称不能为空");
            u.userName = r.s("userName");
            return ok(u.userName);
        });
        on("interact/getOpenNum", r -> ok(String.valueOf(++me(r, "userId").openNum)));
        on("interact/getEprtyNum", r -> ok(String.valueOf(++me(r, "userId").eprtyNum)));
        on("infoFeedback/isAdmin", r -> me(r, "userId").admin ? ok("管理员") : fail("您没有权限"));
        on("app/version", r -> ok(row("id", String.valueOf(store.version.id), "appNum", store.version.appNum,
                "appContent", store.version.appContent, "createTime", store.version.createTime,
                "link", store.version.link)));
        on("banner/list", r -> ok(page(store.banners, 0, b -> row("id", b.id, "title", b.title, "img", b.img,
                "url", b.url))));

        // 两学一做 articles
        on("learnAndDo/learnState", r -> learnList(r, Store.newest(store.articles)));
        on("learnAndDo/learn", r -> learnList(r, pick(store.articles, a -> a.type == r.num("type"))));
        on("search/learnSerach", r -> learnList(r, titled(store.articles, r.s("title"))));
        on("learnAndDo/getId", r -> ok(row("id1", newestOfType(2), "id2", newestOfType(3),
                "id3", newestOfType(4), "id4", newestOfType(6))));
        mark("learnAndDo/zan", LEARN, ZAN, true, "id", "userId");
        mark("learnAndDo/away", LEARN, ZAN, false, "id", "userId");
        mark("learnAndDo/collect", LEARN, COLLECT, true, "id", "userId");
        mark("learnAndDo/awayCollect", LEARN, COLLECT, false, "id", "userId");
        on("learnAndDo/detailState", r -> detailState(LEARN, r));
        on("learnAndDo/detail", this::articlePage);
        on("learnAndDo/learnOne", this::articlePage);

        // party files and 应知应会
        on("partyFile/fileList", r -> fileList(r, pick(store.files, f -> f.listType == r.num("type"))));
        on("search/partyPlaceSerach", r -> fileList(r, pick(titled(store.files, r.s("title")),
                f -> r.s("type").isEmpty() || f.listType == r.num("type"))));
        mark("partyFile/zan", FILE, ZAN, true, "id", "userId");
        mark("partyFile/away", FILE, ZAN, false, "id", "userId");
        mark("partyFile/collect", FILE, COLLECT, true, "id", "userId");
        mark("partyFile/awayCollect", FILE, COLLECT, false, "id", "userId");
        on("partyFile/detailState", r -> detailState(FILE, r));
        on("partyFile/fileDetail", r -> filePage(r, false));
        on("partyFile/videoDetail", r -> filePage(r, true));
        on("partyFile/learnType", r -> ok(page(Store.newest(store.categories), 0, c -> row("id", String.valueOf(c.id),
                "title", c.title, "img", c.img, "uName", c.uName, "createTime", day(c.createTime), "isPublic", "Y",
                "unitsId", "0", "exambId", "", "isHD", "N"))));
        on("partyFile/list", r -> ok(page(pick(store.learnItems, i -> i.categoryId == r.num("id")), r.page(),
                i -> row("id", i.id, "title", i.title, "originalImg", i.img, "exambId", String.valueOf(i.exambId),
                        "createTime", i.createTime))));

        // party news
        on("dynamic/list", r -> newsList(r, Store.newest(store.news)));
        on("search/partyDynamicSearch", r -> newsList(r, titled(store.news, r.s("title"))));
        on("dynamic/praiseOrCollect", r -> newsMark(r, true));
        on("dynamic/cancelPraiseOrCollect", r -> newsMark(r, false));

        // member posts
        on("interact/uploadImg", r -> upload(r, "interact"));
        on("infoFeedback/uploadImg", r -> upload(r, "feedback"));
        on("interact/save", this::savePost);
        on("interact/list", r -> postList(r, Store.newest(store.posts)));
        on("search/dynamicSearch", r -> postList(r, titled(store.posts, r.s("title"))));
        on("interact/myList", r -> postList(r, pick(store.posts, p -> String.valueOf(p.pid).equals(r.s("userId")))));
        on("interact/getInteract", r -> {
            Post p = need(Store.byId(store.posts, r.num("id")), "内容不存在");
            p.readNum++;
            Map<String, Object> detail = postRow(p, user(r, "userId"));
            detail.put("phraseUser", store.likers(POST, p.id));
            return ok(row("detail", detail));
        });
        on("interact/getComment", r -> ok(row("reply",
                page(store.commentsOf(r.num("interactId")), r.page(), this::commentRow))));
        on("interact/comment", this::comment);
        on("interact/delComment", r -> {
            store.comments.remove(need(Store.byId(store.comments, r.num("id")), "评论不存在"));
            return ok("删除成功");
        });
        mark("interact/praise", POST, ZAN, true, "interactId", "userId");
        mark("interact/cancelPraise", POST, ZAN, false, "interactId", "userId");
        on("interact/collectOrCancelCollect", r -> {
            check(r.s("type").matches("[01]"), "类型错误");
            return mark(POST, COLLECT, r.s("type").equals("1"), r.num("interactId"), r.s("userId"));
        });

        // mine: collections, notices, notes, feedback
        on("userSet/myCollect", r -> {
            User u = me(r, "userId");
            return ok(row("learnDoNum", store.itemsOf(LEARN, COLLECT, u.id).size(),
                    "partyNum", store.itemsOf(NEWS, COLLECT, u.id).size(),
                    "pcNum", store.itemsOf(POST, COLLECT, u.id).size(),
                    "learnPlacesNum", store.itemsOf(FILE, COLLECT, u.id).size()));
        });
        on("userSet/collectList", this::collectList);
        on("userSet/myMsg", this::notices);
        on("userSet/myMsgDetail", r -> {
            Notice n = Store.byId(store.notices, r.num("id"));
            User u = user(r, "userId");
            if (n == null) {
                return missingPage();
            }
            if (u != null) {
                store.reads.add(n.id + "|" + u.id);
            }
            n.readNum++;
            return html(n.title, meta(n.noticeFrom, n.createTime, n.readNum) + text(n.content));
        });
        on("note/save", r -> {
            Note n = new Note();
            n.userId = me(r, "userId").id;
            check(!r.s("content").isEmpty(), "笔记内容不能为空");
            n.content = r.p.get("content");
            store.notes.add(stamp(n, store.notes));
            return ok("保存成功");
        });
        on("note/list", r -> {
            User u = user(r, "userId");
            return ok(page(u == null ? new ArrayList<Note>() : store.notesOf(u.id), r.page(),
                    n -> row("id", n.id, "content", n.content, "createTime", n.createTime)));
        });
        on("infoFeedback/save", this::feedback);
        on("infoFeedback/suggest", r -> {
            Store.Suggestion s = new Store.Suggestion();
            check(!r.s("content").isEmpty(), "内容不能为空");
            s.userId = user(r, "userId") == null ? 0 : user(r, "userId").id;
            s.content = r.s("content");
            store.suggestions.add(stamp(s, store.suggestions));
            return ok("提交成功，感谢您的建议");
        });

        // knowledge maps
        on("knowledgeMap/mapList", r -> ok(page(Store.newest(store.maps), r.page(), m -> row("id", m.id,
                "title", m.title, "createTime", m.createTime, "content", m.content, "mapImg", m.img,
                "readNum", m.readNum))));
        on("knowledgeMap/viewMap", r -> {
            Item m = Store.byId(store.maps, r.num("id"));
            if (m == null) {
                return missingPage();
            }
            m.readNum++;
            return html(m.title, meta(null, m.createTime, m.readNum) + image(m.img) + text(m.content));
        });

        // exams
        on("exam/list", r -> ok(page(Store.newest(store.exams), r.page(), e -> row("id", e.id, "title", e.title,
                "originalImg", e.img, "url", e.url, "exambId", String.valueOf(e.id), "createTime", e.createTime))));
        on("exam/getActivity", r -> ok(String.valueOf(need(latestExam(), "暂无考试").id)));
        on("exam/getUnit", r -> {
            Unit unit = need(Store.byId(store.units, me(r, "userId").unitsId), "单位不存在");
            return ok(row("isUnit", "Y".equals(unit.isUnit) ? "Y" : "N", "units1", unit.level1,
                    "units2", unit.level2, "units3", unit.name));
        });
        on("exam/atPaiming", this::ranking);
        on("exam/kaoshi", r -> {
            LearnItem item = Store.byId(store.learnItems, r.num("id"));
            Exam e = Store.byId(store.exams, r.p.containsKey("exambId") ? r.num("exambId")
                    : item == null ? -1 : item.exambId);
            return e == null ? missingPage() : examPage(r, e, item == null ? e.title : item.title);
        });
    }

    /** A fixed route, else an exam's or a news item's page, else a stored file. */
    private Object route(Req r) {
        Handler h = routes.get(r.path);
        if (h != null) {
            return h.handle(r);
        }
        for (Exam e : store.exams) {
            if (r.path.equals(e.url)) {
                Exam asked = Store.byId(store.exams, r.num("id"));
                return examPage(r, asked == null ? e : asked, (asked == null ? e : asked).title);
            }
        }
        for (News n : store.news) {
            if (r.path.equals("/" + n.url)) {
                return newsPage(r);
            }
        }
        byte[] file = store.stored.get(r.path);
        if (file != null) {
            return file;
        }
        return r.path.startsWith("/api/") ? fail("接口不存在") : null;
    }

    /** Gives a new entity the next id and the current time. */
    static <T extends Entity> T stamp(T e, List<? extends Entity> in) {
        e.id = Store.nextId(in);
        e.createTime = System.currentTimeMillis();
        return e;
    }

    // ---- users ----

    private Object sendCode(String tel, boolean newPhone) {
        check(tel.matches(TEL), "请输入正确的手机号码");
        check(!newPhone || store.userByTel(tel) == null, "该手机号已被使用");
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (this) {
            codes.put(tel, code);
            codeTimes.put(tel, System.currentTimeMillis());
            lastCodes.put(tel, code);
        }
        System.out.println("[StubServer] SMS to " + tel + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    /** Fails unless {@code code} is the unexpired code of {@code tel}, which is then used up. */
    private synchronized void useCode(String tel, String code) {
        Long at = codeTimes.get(tel);
        check(!code.isEmpty() && code.equals(codes.get(tel)) && at != null
                && System.currentTimeMillis() - at < CODE_LIFE, "验证码错误");
        codes.remove(tel);
    }

    private User newUser(String name, String tel, String email, Unit unit) {
        User u = stamp(new User(), store.users);
        u.userName = name;
        u.tel = tel;
        u.email = email;
        u.unitsId = unit.id;
        u.img = "/upload/avatar.png";
        u.plevel = 1;
        store.users.add(u);
        return u;
    }

    private Object login(Req r) {
        String tel = r.s("tel");
        check(tel.matches(TEL), "请输入正确的手机号码");
        User u = store.userByTel(tel);
        Unit unit = store.unitByName(r.s("unitsName"));
        check(u != null || !r.s("userName").isEmpty(), "请输入姓名");
        check(u != null || unit != null, "请选择单位");
        useCode(tel, r.s("code"));
        return ok(Arrays.asList(userRow(u != null ? u : newUser(r.s("userName"), tel, "", unit))));
    }

    private Object register(Req r) {
        Unit unit = Store.byId(store.units, r.num("unitsId"));
        check(!r.s("name").isEmpty(), "请输入姓名");
        check(r.s("tel").matches(TEL), "请输入正确的手机号码");
        check(r.s("email").matches("[^@\\s]+@[^@\\s]+"), "请输入正确的邮箱");
        check(unit != null, "单位名称不能为空");
        check(store.userByTel(r.s("tel")) == null, "该手机号已注册");
        newUser(r.s("name"), r.s("tel"), r.s("email"), unit);
        return ok("注册成功");
    }

    private Object updateTel(Req r) {
        User u = me(r, "userId");
        String phone = r.s("phone");
        check(phone.matches(TEL), "请输入正确的手机号码");
        check(store.userByTel(phone) == null || store.userByTel(phone) == u, "该手机号已被使用");
        useCode(phone, r.s("code"));
        u.tel = phone;
        return ok("手机号修改成功");
    }

    // ---- likes and collections ----

    private void mark(String path, String module, String action, boolean on, String idKey, String userKey) {
        on(path, r -> mark(module, action, on, r.num(idKey), r.s(userKey)));
    }

    private Object mark(String module, String action, boolean on, int item, String userId) {
        User u = need(store.user(userId), "请先登录");
        need(store.item(module, item), "内容不存在");
        store.set(module, action, item, u.id, on);
        return ok(ZAN.equals(action) ? (on ? "点赞成功" : "取消点赞成功") : (on ? "收藏成功" : "取消收藏成功"));
    }

    /** dynamic/…: type 1 is a like, 0 a collection. */
    private Object newsMark(Req r, boolean on) {
        check(r.s("type").matches("[01]"), "类型错误");
        return mark(NEWS, r.s("type").equals("1") ? ZAN : COLLECT, on, r.num("eid"), r.s("pid"));
    }

    private Object detailState(String module, Req r) {
        User u = user(r, "userId");
        return ok(row("zanState", flag(module, ZAN, r.num("id"), u), "colState", flag(module, COLLECT, r.num("id"), u)));
    }

    /** A user's collections of one type (0 learnAndDo, 1 party news, 2 posts, 3 party files), in that type's rows. */
    private Object collectList(Req r) {
        User u = user(r, "userId");
        int type = r.num("type");
        check(type >= 0 && type <= 3, "类型错误");
        String module = new String[]{LEARN, NEWS, POST, FILE}[type];
        List<Object> items = new ArrayList<>();
        for (int id : u == null ? new ArrayList<Integer>() : store.itemsOf(module, COLLECT, u.id)) {
            if (store.item(module, id) != null) {
                items.add(store.item(module, id));
            }
        }
        return ok(page(items, r.page(), i -> i instanceof Article ? learnRow((Article) i, u)
                : i instanceof News ? newsRow((News) i, u) : i instanceof Post ? postRow((Post) i, u)
                : fileRow((PartyFile) i, u)));
    }

    // ---- lists ----

    private int newestOfType(int type) {
        List<Article> of = pick(store.articles, a -> a.type == type);
        return of.isEmpty() ? 0 : of.get(0).id;
    }

    private Exam latestExam() {
        return store.exams.isEmpty() ? null : Store.newest(store.exams).get(0);
    }

    private Object learnList(Req r, List<Article> items) {
        User u = user(r, "userId");
        return ok(page(items, r.page(), a -> learnRow(a, u)));
    }

    private Object fileList(Req r, List<PartyFile> items) {
        User u = user(r, "userId");
        Map<String, Object> reply = ok(page(items, r.page(), f -> fileRow(f, u)));
        reply.put("pageNumber", r.page());
        return reply;
    }

    private Object newsList(Req r, List<News> items) {
        User u = user(r, "userId");
        return ok(page(items, r.page(), n -> newsRow(n, u)));
    }

    private Object postList(Req r, List<Post> items) {
        User u = user(r, "userId");
        return ok(page(items, r.page(), p -> postRow(p, u)));
    }

    /** Notices for all units and for the user's unit, with the user's read state. */
    private Object notices(Req r) {
        User u = user(r, "userId");
        return ok(page(pick(store.notices, n -> n.unitsId == 0 || (u != null && n.unitsId == u.unitsId)), r.page(), n -> {
            Unit unit = Store.byId(store.units, n.unitsId);
            return row("id", n.id, "title", n.title, "content", n.content, "createTime", day(n.createTime),
                    "unitsName", unit == null ? "全部单位" : unit.name, "readNum", n.readNum,
                    "noticeFrom", n.noticeFrom, "readState", u != null && store.isRead(n.id, u.id) ? "Y" : "N");
        }));
    }

    // ---- posts, comments, uploads, forms ----

    /** Stores each multipart "img" part; answers their paths joined by commas. */
    private Object upload(Req r, String folder) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < r.fileNames.size(); i++) {
            String name = r.fileNames.get(i)[1];
            if ("img".equals(r.fileNames.get(i)[0])) {
                String ext = name.lastIndexOf('.') < 0 ? "jpg" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                paths.add("/upload/" + folder + "/" + (++uploads) + "." + ext);
                store.stored.put(paths.get(paths.size() - 1), r.fileData.get(i));
            }
        }
        check(!paths.isEmpty(), "没有收到图片");
        return ok(String.join(",", paths));
    }

    private Object savePost(Req r) {
        Post p = new Post();
        p.pid = me(r, "pid").id;
        check(!r.s("title").isEmpty() && !r.s("content").isEmpty(), "标题和内容不能为空");
        p.title = r.s("title");
        p.content = r.s("content");
        p.originalImg = r.s("img");
        store.posts.add(stamp(p, store.posts));
        return ok("发布成功");
    }

    /** A comment on a post, or a reply to one of its comments (commentId). */
    private Object comment(Req r) {
        Comment c = new Comment();
        c.pid = me(r, "userId").id;
        c.eid = need(Store.byId(store.posts, r.num("interactId")), "内容不存在").id;
        check(!r.s("content").isEmpty(), "评论内容不能为空");
        if (!r.s("commentId").isEmpty()) {
            Comment answered = Store.byId(store.comments, r.num("commentId"));
            check(answered != null && answered.eid == c.eid, "回复的评论不存在");
            c.replyTo = answered.id;
        }
        c.content = r.s("content");
        store.comments.add(stamp(c, store.comments));
        return ok("评论成功");
    }

    /** An activity report; admins only. */
    private Object feedback(Req r) {
        Store.Feedback f = new Store.Feedback();
        User u = me(r, "userId");
        check(u.admin, "您没有权限");
        for (String key : new String[]{"activityDate", "activityLocation", "activityTitle", "activityContent"}) {
            check(!r.s(key).isEmpty(), "请填写完整的活动信息");
        }
        f.userId = u.id;
        f.activityDate = r.s("activityDate");
        f.activityLocation = r.s("activityLocation");
        f.activityTitle = r.s("activityTitle");
        f.activityContent = r.s("activityContent");
        f.activityImg = r.s("activityImg");
        store.feedbacks.add(stamp(f, store.feedbacks));
        return ok("提交成功");
    }

    // ---- exams ----

    /**
     * Ranking of an exam (the latest when no id comes). Type 0: all members; 1: the members of the
     * asking user's unit (the name column of this type is unitName); 2: the units, by average score.
     */
    private Object ranking(Req r) {
        Exam e = need(r.s("id").isEmpty() ? latestExam() : Store.byId(store.exams, r.num("id")), "考试不存在");
        String type = r.s("type");
        check(type.matches("[012]"), "类型错误");
        User me = type.equals("1") ? me(r, "userId") : null;
        List<Result> results = store.resultsOf(e.id);
        results.sort((a, b) -> a.grade != b.grade ? b.grade - a.grade
                : a.joinGrade != b.joinGrade ? b.joinGrade - a.joinGrade : Long.compare(a.createTime, b.createTime));
        List<Object> out = new ArrayList<>();
        if (type.equals("2")) {
            Map<Integer, int[]> byUnit = new LinkedHashMap<>();
            for (Result res : results) {
                User u = Store.byId(store.users, res.userId);
                if (u != null) {
                    int[] sum = byUnit.computeIfAbsent(u.unitsId, k -> new int[2]);
                    sum[0]++;
                    sum[1] += res.grade;
                }
            }
            List<Map.Entry<Integer, int[]>> units = new ArrayList<>(byUnit.entrySet());
            units.sort((a, b) -> Double.compare((double) b.getValue()[1] / b.getValue()[0],
                    (double) a.getValue()[1] / a.getValue()[0]));
            for (Map.Entry<Integer, int[]> unit : units) {
                Unit un = Store.byId(store.units, unit.getKey());
                String pm = String.valueOf(out.size() + 1);
                out.add(row("pm", pm, "inPaiming", pm, "inName", un == null ? "" : un.name,
                        "injoinGrade", String.valueOf(unit.getValue()[0]),
                        "inGrade", String.valueOf(Math.round((double) unit.getValue()[1] / unit.getValue()[0])),
                        "unitId", String.valueOf(unit.getKey()), "examId", String.valueOf(e.id), "type", type));
            }
            return ok(out);
        }
        for (Result res : results) {
            User u = Store.byId(store.users, res.userId);
            if (u == null || (me != null && u.unitsId != me.unitsId)) {
                continue;
            }
            Unit un = Store.byId(store.units, u.unitsId);
            String pm = String.valueOf(out.size() + 1);
            out.add(row("id", String.valueOf(res.id), "examId", String.valueOf(e.id), "userId", String.valueOf(u.id),
                    "pm", pm, "paiming", pm, "gPaiming", pm, "uName", u.userName,
                    "gJoinGrade", String.valueOf(res.joinGrade), "gGrade", String.valueOf(res.grade),
                    "joinGrade", String.valueOf(res.joinGrade), "grade", String.valueOf(res.grade),
                    "unitId", String.valueOf(u.unitsId),
                    "unitName", me != null ? u.userName : un == null ? "" : un.name, "type", type));
        }
        return ok(out);
    }

    /** The answer page of an exam; a submitted form is marked and stored as the user's result. */
    private Html examPage(Req r, Exam e, String heading) {
        User u = user(r, "userId");
        if (r.p.containsKey("submit")) {
            if (u == null) {
                return html(heading, "<p>请先登录后再答题</p>");
            }
            int right = 0;
            int answered = 0;
            for (int i = 0; i < e.questions.size(); i++) {
                answered += r.s("q" + i).isEmpty() ? 0 : 1;
                right += r.s("q" + i).equals(String.valueOf(e.questions.get(i).answer)) ? 1 : 0;
            }
            Result res = null;
            for (Result old : store.resultsOf(e.id)) {
                res = old.userId == u.id ? old : res;
            }
            if (res == null) {
                res = stamp(new Result(), store.results);
                res.examId = e.id;
                res.userId = u.id;
                store.results.add(res);
            }
            res.joinGrade = answered;
            res.grade = e.questions.isEmpty() ? 0 : Math.round(right * 100f / e.questions.size());
            res.createTime = System.currentTimeMillis();
            return html(heading, "<p>答对 " + right + " / " + e.questions.size() + " 题，得分 <b id=\"grade\">"
                    + res.grade + "</b></p>");
        }
        StringBuilder form = new StringBuilder(text(e.content)).append("<form method=\"post\" action=\"")
                .append(esc(r.path)).append("\">");
        for (String key : new String[]{"id", "userId", "exambId", "type"}) {
            form.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(esc(r.s(key))).append("\">");
        }
        form.append("<input type=\"hidden\" name=\"submit\" value=\"1\">");
        for (int i = 0; i < e.questions.size(); i++) {
            Store.Question q = e.questions.get(i);
            form.append("<p>").append(i + 1).append(". ").append(esc(q.q)).append("</p>");
            for (int k = 0; k < q.options.size(); k++) {
                form.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(k)
                        .append("\"> ").append(esc(q.options.get(k))).append("</label><br>");
            }
        }
        return html(heading, form.append("<p><button type=\"submit\">提交答案</button></p></form>").toString());
    }

    // ---- pages ----

    private Html articlePage(Req r) {
        Article a = Store.byId(store.articles, r.num("id"));
        return a == null ? missingPage() : html(a.title, meta(null, a.createTime, -1) + image(a.img) + text(a.content));
    }

    private Html filePage(Req r, boolean video) {
        PartyFile f = Store.byId(store.files, r.num("id"));
        if (f == null) {
            return missingPage();
        }
        f.readNum++;
        String media = video ? "<video controls width=\"100%\" poster=\"" + esc(f.img) + "\""
                + (f.video == null ? "" : " src=\"" + esc(f.video) + "\"") + "></video>" : image(f.img);
        return html(f.title, meta(f.newsFrom, f.createTime, f.readNum) + media + text(f.content));
    }

    private Html newsPage(Req r) {
        News n = Store.byId(store.news, r.num("id"));
        if (n == null) {
            return missingPage();
        }
        n.readNum++;
        return html(n.title, meta(n.noticeFrom, n.createTime, n.readNum) + image(n.img) + text(n.content));
    }

    static Html missingPage() {
        return html("内容不存在", "<p>该内容不存在或已删除</p>");
    }

    static Html html(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px;line-height:1.6}img,video{max-width:100%}"
                + ".meta{color:#888;font-size:13px}</style></head><body><h2>" + esc(title) + "</h2>" + body
                + "</body></html>");
    }

    static String meta(String from, long time, int reads) {
        return "<p class=\"meta\">" + (from == null ? "" : esc(from) + " ") + day(time)
                + (reads < 0 ? "" : " 浏览(" + reads + ")") + "</p>";
    }

    static String image(String path) {
        return path == null || path.isEmpty() ? "" : "<p><img src=\"" + esc(path) + "\"></p>";
    }

    static String text(String content) {
        StringBuilder sb = new StringBuilder();
        for (String line : (content == null ? "" : content).split("\n")) {
            if (!line.trim().isEmpty()) {
                sb.append("<p>").append(esc(line)).append("</p>");
            }
        }
        return sb.toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String day(long time) {
        return Store.format("yyyy-MM-dd").format(new Date(time));
    }
}
