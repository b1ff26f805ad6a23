package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The local server's state, in memory. The public add... methods seed it (tests use them); the
 * routes read and change it. Field names are the JSON names that the app's beans read.
 */
public class Db {
    /** Server flags that getAndroidState hands out (android_state "1": the full app, else the vest one). */
    public final Map<String, String> flags = new LinkedHashMap<>();
    /** The system configuration that User.Info/getConfig hands out (SystemConfigurationBean fields). */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The SMS code last made for each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** One-to-one chat messages, oldest first. */
    public final List<Message> messages = new ArrayList<>();
    /** Moments (posts) of all users, oldest first. */
    public final List<Moment> moments = new ArrayList<>();
    /** Album photos of all users, oldest first. */
    public final List<Photo> photos = new ArrayList<>();
    /** Chat topics of the robot chat's index. */
    public final List<Topic> topics = new ArrayList<>();
    /** System notices to users, oldest first. */
    public final List<Notice> notices = new ArrayList<>();
    /** Uploaded files by id. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The splash ad reports (Home.Notice/adinit and adshow) as they came. */
    public final List<Map<String, String>> adReports = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Tokens whose owner was already sent to the profile set-up (code 1007) once. */
    private final Set<String> sentToSetUp = new HashSet<>();
    private int nextUid = 10001;
    private int nextId = 1;

    public static class User {
        public String uid;
        public String phone = "";
        public String nickname = "";
        public String avatar = "";
        /** "1" man, "2" woman, "0" not chosen yet. */
        public String sex = "0";
        public String age = "";
        public String birthday = "";
        public String text_signature = "";
        public String page_cover = "";
        public String hobby = "";
        public String profession = "";
        public String city = "";
        public String level = "1";
        public String coin = "0";
        public String is_vip = "0";
        public String user_type = "1";
        public String online_status = "1";
        public String is_new_user = "1";
        /** The uids this user follows. */
        public final Set<String> follows = new LinkedHashSet<>();
        /** The uids whose conversation this user has set on top. */
        public final Set<String> tops = new HashSet<>();
        /** Per other uid: messages up to this id are cleared from this user's view. */
        public final Map<String, Integer> clearedUpTo = new HashMap<>();

        /** A profile without nickname or sex sends its owner to the profile set-up. */
        public boolean complete() {
            return !nickname.isEmpty() && !"0".equals(sex);
        }
    }

    public static class Message {
        public int id;
        public String from;
        public String to;
        public String text;
        public long time;
        public boolean read;
    }

    public static class Moment {
        public int id;
        public String uid;
        public String cate_id = "0";
        public String content = "";
        public List<String> imgs = new ArrayList<>();
        public String video_url = "";
        public long time;
        public final Set<String> loves = new LinkedHashSet<>();
    }

    public static class Photo {
        public int id;
        public String uid;
        public String image_url;
    }

    public static class Topic {
        public int id;
        public String bg;
        public String width;
        public String height;
    }

    public static class Notice {
        public int id;
        public String uid;
        public String text;
        public long time;
        public boolean read;
    }

    public static class Upload {
        public String name;
        public String contentType;
        public byte[] bytes;
    }

    public Db() {
        flags.put("android_state", "1");
        flags.put("ttad_type", "0");
        flags.put("is_show_game", "0");
        flags.put("qq_appid", "");
        flags.put("qq_key", "");
        flags.put("weixin_appid", "");
        flags.put("weixin_key", "");
        config.put("hobbys", new ArrayList<>(Arrays.asList("旅行", "音乐", "电影", "美食", "运动", "阅读")));
        config.put("professions", new ArrayList<>(Arrays.asList("学生", "教师", "医生", "设计师", "程序员", "自由职业")));
        config.put("tags", new ArrayList<String>());
        config.put("reply_time_limit", "60");
    }

    // ---- seeding ----

    /** A user with a complete profile (a woman, 22), as others see them in the lists. */
    public User addUser(String nickname) {
        return addUser(nickname, "2", "22");
    }

    public synchronized User addUser(String nickname, String sex, String age) {
        User user = newUser();
        user.nickname = nickname;
        user.sex = sex;
        user.age = age;
        user.is_new_user = "0";
        return user;
    }

    /** Stores a chat message from one user to another, unread. */
    public synchronized Message addMessage(User from, User to, String text) {
        Message message = new Message();
        message.id = nextId++;
        message.from = from.uid;
        message.to = to.uid;
        message.text = text;
        message.time = System.currentTimeMillis();
        messages.add(message);
        return message;
    }

    public synchronized Moment addMoment(User author, String content, String... imgs) {
        Moment moment = new Moment();
        moment.id = nextId++;
        moment.uid = author.uid;
        moment.content = content;
        moment.imgs.addAll(Arrays.asList(imgs));
        moment.time = System.currentTimeMillis();
        moments.add(moment);
        return moment;
    }

    public synchronized Photo addPhoto(User owner, String imageUrl) {
        Photo photo = new Photo();
        photo.id = nextId++;
        photo.uid = owner.uid;
        photo.image_url = imageUrl;
        photos.add(photo);
        return photo;
    }

    public synchronized Topic addTopic(String bg, String width, String height) {
        Topic topic = new Topic();
        topic.id = nextId++;
        topic.bg = bg;
        topic.width = width;
        topic.height = height;
        topics.add(topic);
        return topic;
    }

    public synchronized Notice addNotice(User to, String text) {
        Notice notice = new Notice();
        notice.id = nextId++;
        notice.uid = to.uid;
        notice.text = text;
        notice.time = System.currentTimeMillis();
        notices.add(notice);
        return notice;
    }

    public synchronized void follow(User fan, User followed) {
        fan.follows.add(followed.uid);
    }

    /** A new token for the user; earlier tokens stay valid. */
    public synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    // ---- used by the routes ----

    synchronized User newUser() {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        users.put(user.uid, user);
        return user;
    }

    synchronized int nextId() {
        return nextId++;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    public synchronized User userByToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** True the first time it is asked for the token (the owner is sent to the set-up once per login). */
    synchronized boolean firstSetUpPrompt(String token) {
        return sentToSetUp.add(token);
    }

    synchronized int fansOf(User user) {
        int fans = 0;
        for (User other : users.values()) {
            if (other.follows.contains(user.uid)) {
                fans++;
            }
        }
        return fans;
    }

    synchronized int photosOf(User user) {
        int count = 0;
        for (Photo photo : photos) {
            if (photo.uid.equals(user.uid)) {
                count++;
            }
        }
        return count;
    }

    /** The messages between the user and another, oldest first, without those the user cleared. */
    synchronized List<Message> conversation(User me, String other) {
        int cleared = me.clearedUpTo.containsKey(other) ? me.clearedUpTo.get(other) : 0;
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            boolean between = (message.from.equals(me.uid) && message.to.equals(other))
                    || (message.from.equals(other) && message.to.equals(me.uid));
            if (between && message.id > cleared) {
                list.add(message);
            }
        }
        return list;
    }

    /** The uids the user has a conversation with, the latest conversation first. */
    synchronized List<String> partners(User me) {
        List<String> partners = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            String other = message.from.equals(me.uid) ? message.to : message.to.equals(me.uid) ? message.from : null;
            if (other != null && !partners.contains(other) && !conversation(me, other).isEmpty()) {
                partners.add(other);
            }
        }
        return partners;
    }

    /** The user's age from a birthday "yyyy-M-d": this year minus the year of birth. */
    static String ageOf(String birthday) {
        try {
            int year = Integer.parseInt(birthday.split("-")[0]);
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - year);
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    // ---- calls, matching and gifts (issue 14) ----

    /** Coins a call or a random match costs the user who starts it; with fewer it is refused. */
    public int callPrice = 150;
    /** The uids waiting for a random match, the first to come first. */
    public final List<String> matchQueue = new ArrayList<>();
    /** Calls and matches, oldest first. */
    public final List<CallRecord> calls = new ArrayList<>();
    /** The gifts on offer. */
    public final List<Gift> gifts = new ArrayList<>();
    /** Gifts given, oldest first. */
    public final List<GiftReceived> giftsReceived = new ArrayList<>();
    /** The ratings of finished calls. */
    public final List<Rating> ratings = new ArrayList<>();

    public static class CallRecord {
        public int id;
        /** "call" (from called to) or "match" (the server paired them). */
        public String kind;
        public String from;
        public String to;
        public String room_type;
        /** "calling", then "agreed" (roomId set), "refused" or "cancelled". */
        public String state;
        public String roomId = "";
        public long time;
        /** The uids that deleted this record from their list. */
        public final Set<String> deletedBy = new HashSet<>();
    }

    public static class Gift {
        public int id;
        public String name;
        public String icon = "";
        public int coin;
    }

    /** Gifts that one user has given another: gift icon, how many. */
    public static class GiftReceived {
        public int id;
        public String from;
        public String to;
        public String icon;
        public int num;
    }

    public static class Rating {
        public String room_id;
        public String from;
        public String to;
        public int score;
        public String content;
    }

    public synchronized Gift addGift(String name, int coin) {
        Gift gift = new Gift();
        gift.id = nextId++;
        gift.name = name;
        gift.coin = coin;
        gifts.add(gift);
        return gift;
    }

    public synchronized GiftReceived addGiftReceived(User from, User to, String icon, int num) {
        GiftReceived gift = new GiftReceived();
        gift.id = nextId++;
        gift.from = from.uid;
        gift.to = to.uid;
        gift.icon = icon;
        gift.num = num;
        giftsReceived.add(gift);
        return gift;
    }

    synchronized CallRecord newCall(String kind, String from, String to, String roomType) {
        CallRecord call = new CallRecord();
        call.id = nextId++;
        call.kind = kind;
        call.from = from;
        call.to = to;
        call.room_type = roomType;
        call.state = "calling";
        call.time = System.currentTimeMillis();
        calls.add(call);
        return call;
    }

    synchronized CallRecord call(String id) {
        for (CallRecord call : calls) {
            if (String.valueOf(call.id).equals(id)) {
                return call;
            }
        }
        return null;
    }

    static int coins(User user) {
        try {
            return Integer.parseInt(user.coin);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
