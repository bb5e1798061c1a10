// Stand-in for the data of the app's backend (UrlCommon.BASIC_URL_C), which cannot be had: the
// in-memory store of server.StubServer, loaded from seed.json beside it. Likes and collections of
// every module live in one table keyed by module, action, item and user.
package server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

    /** Modules of the like/collect table, named after the endpoint families. */
    public static final String LEARN = "learnAndDo", FILE = "partyFile", NEWS = "dynamic", POST = "interact";
    /** Actions of the like/collect table. */
    public static final String ZAN = "zan", COLLECT = "collect";

    public static class Entity {
        public int id;
        /** Epoch milliseconds; the seed gives it as text in {@code time}. */
        public long createTime;
        String time;
    }

    public static class Item extends Entity {
        public String title, content, img;
        public int readNum;
    }

    public static class Unit extends Entity {
        /** pinyin: the letter the unit picker sorts by; level1/level2: the bodies above the unit. */
        public String name, pinyin, level1, level2, isUnit;
    }

    public static class User extends Entity {
        public String userName, tel, email, img;
        public int unitsId, jifen, plevel, openNum, eprtyNum;
        public boolean admin;
    }

    /** A 两学一做 article; type 1-6 is its category. */
    public static class Article extends Item {
        public int type;
    }

    /** listType: the list it is in (0, 1, 2, 4, 5); kind: the row's "type" ("1" no likes, "2" video). */
    public static class PartyFile extends Item {
        public int listType;
        public String kind, newsFrom, unitsName, video;
    }

    /** A party news item; url is its page path without the leading "/". */
    public static class News extends Item {
        public String noticeFrom, unitsName, url;
    }

    /** A notice for one unit, or for all when unitsId is 0. */
    public static class Notice extends Item {
        public int unitsId;
        public String noticeFrom;
    }

    public static class Exam extends Item {
        public String url;
        public List<Question> questions = new ArrayList<>();
    }

    public static class Question {
        public String q;
        public List<String> options = new ArrayList<>();
        public int answer;
    }

    /** An exam result: joinGrade = questions answered, grade = score out of 100. */
    public static class Result extends Entity {
        public int examId, userId, joinGrade, grade;
    }

    /** A 应知应会 category; uName is its publisher. */
    public static class Category extends Item {
        public String uName;
    }

    /** An item of a 应知应会 category; exambId is the exam whose questions it asks. */
    public static class LearnItem extends Item {
        public int categoryId, exambId;
    }

    public static class Banner extends Item {
        public String url;
    }

    /** A member post; originalImg holds its picture paths joined by commas; isCream 1 = ordinary. */
    public static class Post extends Item {
        public int pid, isCream = 1;
        public String originalImg = "";
    }

    /** A comment on post eid by user pid; replyTo is the id of the comment answered, 0 if none. */
    public static class Comment extends Entity {
        public int eid, pid, replyTo;
        public String content;
    }

    public static class Note extends Entity {
        public int userId;
        public String content;
    }

    public static class Feedback extends Entity {
        public int userId;
        public String activityDate, activityLocation, activityTitle, activityContent, activityImg;
    }

    public static class Suggestion extends Entity {
        public int userId;
        public String content;
    }

    public static class Version extends Entity {
        public String appNum, appContent, link;
    }

    static class Mark {
        String module, action;
        int item, user;
    }

    public List<Unit> units = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<PartyFile> files = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Exam> exams = new ArrayList<>();
    public List<Result> results = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<LearnItem> learnItems = new ArrayList<>();
    public List<Item> maps = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Note> notes = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Suggestion> suggestions = new ArrayList<>();
    public Version version = new Version();
    /** Like/collect table: "module|action|item|user" to the time it was set, oldest first. */
    public final Map<String, Long> marks = new LinkedHashMap<>();
    /** Read marks of notices: "noticeId|userId". */
    public final Set<String> reads = new HashSet<>();
    /** Stored and uploaded files by path. */
    public final Map<String, byte[]> stored = new HashMap<>();
    /** Seed only: picture paths to make, with their colour ("#RRGGBB"), and the seeded marks. */
    Map<String, String> images = new LinkedHashMap<>();
    List<Mark> likes = new ArrayList<>();

    static Store load(Reader seed) throws IOException {
        Store s = new Gson().fromJson(seed, Store.class);
        List<List<? extends Entity>> all = Arrays.asList(s.units, s.users, s.articles, s.files, s.news,
                s.notices, s.exams, s.results, s.categories, s.learnItems, s.maps, s.banners, s.posts,
                s.comments, s.notes, s.feedbacks, s.suggestions, Arrays.asList(s.version));
        SimpleDateFormat f = format("yyyy-MM-dd HH:mm");
        for (List<? extends Entity> list : all) {
            for (Entity e : list) {
                if (e.time != null) {
                    try {
                        e.createTime = f.parse(e.time.length() == 10 ? e.time + " 08:00" : e.time).getTime();
                    } catch (ParseException ex) {
                        throw new IOException("bad time in seed: " + e.time);
                    }
                }
            }
        }
        for (Mark m : s.likes) {
            s.set(m.module, m.action, m.item, m.user, true);
        }
        for (Map.Entry<String, String> img : s.images.entrySet()) {
            s.stored.put(img.getKey(), png(48, 32, Integer.parseInt(img.getValue().substring(1), 16)));
        }
        if (s.version.link != null) {
            s.stored.put(s.version.link, ("edangjian " + s.version.appNum).getBytes(StandardCharsets.UTF_8));
        }
        return s;
    }

    // ---- look-ups ----

    public User user(String id) {
        try {
            return byId(users, Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public User userByTel(String tel) {
        for (User u : users) {
            if (u.tel != null && u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    public Unit unitByName(String name) {
        for (Unit u : units) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    public static <T extends Entity> T byId(List<T> list, int id) {
        for (T t : list) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    static int nextId(List<? extends Entity> list) {
        int max = 0;
        for (Entity e : list) {
            max = Math.max(max, e.id);
        }
        return max + 1;
    }

    /** A copy sorted newest first (then by id, highest first). */
    static <T extends Entity> List<T> newest(Collection<T> list) {
        List<T> out = new ArrayList<>(list);
        out.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.id - a.id);
        return out;
    }

    Entity item(String module, int id) {
        List<? extends Entity> list = LEARN.equals(module) ? articles : FILE.equals(module) ? files
                : NEWS.equals(module) ? news : posts;
        for (Entity e : list) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    public List<Comment> commentsOf(int postId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : newest(comments)) {
            if (c.eid == postId) {
                out.add(c);
            }
        }
        return out;
    }

    public List<Note> notesOf(int userId) {
        List<Note> out = new ArrayList<>();
        for (Note n : newest(notes)) {
            if (n.userId == userId) {
                out.add(n);
            }
        }
        return out;
    }

    public List<Result> resultsOf(int examId) {
        List<Result> out = new ArrayList<>();
        for (Result r : results) {
            if (r.examId == examId) {
                out.add(r);
            }
        }
        return out;
    }

    public boolean isRead(int noticeId, int userId) {
        return reads.contains(noticeId + "|" + userId);
    }

    // ---- the like/collect table ----

    public boolean has(String module, String action, int item, int user) {
        return marks.containsKey(module + "|" + action + "|" + item + "|" + user);
    }

    public void set(String module, String action, int item, int user, boolean on) {
        String key = module + "|" + action + "|" + item + "|" + user;
        if (!on) {
            marks.remove(key);
        } else if (!marks.containsKey(key)) {
            marks.put(key, System.currentTimeMillis());
        }
    }

    public int count(String module, String action, int item) {
        String prefix = module + "|" + action + "|" + item + "|";
        int n = 0;
        for (String k : marks.keySet()) {
            if (k.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** Ids of the items a user marked, last marked first. */
    public List<Integer> itemsOf(String module, String action, int user) {
        List<Integer> out = new ArrayList<>();
        String prefix = module + "|" + action + "|";
        for (String k : marks.keySet()) {
            String[] p = k.split("\\|");
            if (k.startsWith(prefix) && Integer.parseInt(p[3]) == user) {
                out.add(0, Integer.parseInt(p[2]));
            }
        }
        return out;
    }

    /** Names of the users who liked an item, joined by commas. */
    String likers(String module, int item) {
        StringBuilder sb = new StringBuilder();
        for (User u : users) {
            if (has(module, ZAN, item, u.id)) {
                sb.append(sb.length() > 0 ? "," : "").append(u.userName);
            }
        }
        return sb.toString();
    }

    // ---- helpers ----

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        z.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        System.arraycopy(new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2}, 0, header, 0, 10);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
