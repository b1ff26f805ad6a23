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
        for (String text : Arrays.asList("Hi, nice to meet you", "What do you like to do?", "Hello, how is your day?")) {
            Greet phrase = new Greet();
            phrase.id = nextId++;
            phrase.uid = "";
            phrase.type = "text";
            phrase.content = text;
            phrases.add(phrase);
        }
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

    /** The sign of the zodiac of a birthday "yyyy-M-d" ("" without one). */
    static String constellationOf(String birthday) {
        try {
            String[] parts = birthday.split("-");
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
            // the day of each month on which its second sign begins
            int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            return signs[day < firstDays[month - 1] ? month - 1 : month];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The heat between two users: one degree for each message between them. */
    synchronized int heat(User user, String other) {
        int heat = 0;
        for (Message message : messages) {
            heat += (message.from.equals(user.uid) && message.to.equals(other))
                    || (message.from.equals(other) && message.to.equals(user.uid)) ? 1 : 0;
        }
        return heat;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    // ---- main screen and discovery: city videos and visits ----

    /** The city videos of all users, oldest first. */
    public final List<CityVideo> cityVideos = new ArrayList<>();
    /** Each opening of a user's page by another user, oldest first. */
    public final List<Visit> visits = new ArrayList<>();

    public static class CityVideo {
        public int id;
        public String uid;
        public String image_url = "";
        public String video_url = "";
        public final Set<String> loves = new LinkedHashSet<>();
        public int shares;
    }

    public static class Visit {
        public int id;
        public String from;
        public String to;
        public long time;
        /** Dropped from the visitor's "whom I viewed" list. */
        public boolean hiddenFromVisitor;
        /** Seen by the one visited in "who viewed me". */
        public boolean seen;
    }

    public synchronized CityVideo addCityVideo(User author, String imageUrl, String videoUrl) {
        CityVideo video = new CityVideo();
        video.id = nextId++;
        video.uid = author.uid;
        video.image_url = imageUrl;
        video.video_url = videoUrl;
        cityVideos.add(video);
        return video;
    }

    public synchronized Visit addVisit(User from, User to) {
        Visit visit = new Visit();
        visit.id = nextId++;
        visit.from = from.uid;
        visit.to = to.uid;
        visit.time = System.currentTimeMillis();
        visits.add(visit);
        return visit;
    }

    // ---- profiles and people: blocks, likes and comments of album media, reports, gifts received ----

    /** A comment under a photo ("2") or a video ("1") of a user's page. */
    public static class MediaComment {
        public int id;
        public String type;
        public String resources_id;
        public String uid;
        public String content;
        public long time;
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** A report of a user (ComplainActivity): the reason, the text and the pictures' URLs. */
    public static class Complaint {
        public String uid;
        public String to_uid;
        public String title;
        public String content;
        public String images;
    }

    /** Gifts that one user has given another: gift icon, how many. */
    public static class GiftReceived {
        public int id;
        public String from;
        public String to;
        public String icon;
        public int num;
    }

    /** Per uid: the uids that user has blocked. */
    public final Map<String, Set<String>> blocks = new HashMap<>();
    /** Per media ("type:id"): the uids who like it. */
    public final Map<String, Set<String>> mediaLoves = new HashMap<>();
    /** Comments of album photos and videos, oldest first. */
    public final List<MediaComment> mediaComments = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    /** Gifts given, oldest first. */
    public final List<GiftReceived> giftsReceived = new ArrayList<>();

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

    public synchronized Set<String> blocked(User user) {
        return blocks.computeIfAbsent(user.uid, uid -> new LinkedHashSet<>());
    }

    public synchronized Set<String> mediaLoves(String type, String id) {
        return mediaLoves.computeIfAbsent(type + ":" + id, key -> new LinkedHashSet<>());
    }

    synchronized int mediaComments(String type, String id) {
        int count = 0;
        for (MediaComment comment : mediaComments) {
            count += comment.type.equals(type) && comment.resources_id.equals(id) ? 1 : 0;
        }
        return count;
    }

    // ---- one-to-one chat ----

    /** Per chat message id: what kind it is and what it carries beside its text. */
    public final Map<Integer, ChatExtra> chatExtras = new HashMap<>();
    /** Greeting presets per uid (text, picture or voice), oldest first. */
    public final List<Greet> greets = new ArrayList<>();
    /** The server's own greeting phrases, offered to everyone before their presets (Room.Greet/lists). */
    public final List<Greet> phrases = new ArrayList<>();
    /** AI chat questions and answers, oldest first. */
    public final List<AiMessage> aiMessages = new ArrayList<>();

    public static class ChatExtra {
        /** "text", "image", "voice", "burn" ... as the app's message types name them. */
        public String type = "text";
        /** The fields the message carries (image_url, image_width, voice_url, voice_time, status ...). */
        public final Map<String, String> info = new LinkedHashMap<>();
    }

    public static class Greet {
        public int id;
        public String uid;
        /** "text", "image" or "voice". */
        public String type;
        public String content;
        /** A picture greeting's size (content is its url). */
        public String width;
        public String height;
    }

    public static class AiMessage {
        public int id;
        public String uid;
        public String question;
        /** Null until the answer was streamed. */
        public String answer;
    }

    /** A chat message of a kind other than text (the message's text is its display text). */
    public synchronized Message addMessage(User from, User to, String type, Map<String, String> info, String text) {
        Message message = addMessage(from, to, text);
        ChatExtra extra = new ChatExtra();
        extra.type = type;
        extra.info.putAll(info);
        chatExtras.put(message.id, extra);
        return message;
    }

    // ---- group chat (GroupApi) ----

    /** Group chat rooms by id. */
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Group chat messages of all rooms, oldest first. */
    public final List<GroupMessage> groupMessages = new ArrayList<>();

    public static class Room {
        public String id;
        public String room_name;
        public String room_avatar = "";
        public String notice = "";
        public long notice_at;
        /** The uid of who wrote the notice. */
        public String notice_uid = "";
        public String banned_post = "0";
        public String enabled_image = "1";
        public String enabled_voice = "1";
        /** The members by uid, the owner first. */
        public final Map<String, Member> members = new LinkedHashMap<>();
    }

    public static class Member {
        public String uid;
        /** "0" owner, "1" admin, "2" member. */
        public String member_type = "2";
        public String member_nickname = "";
        public String dont_disturb = "0";
        public boolean in_room;
        /** Messages up to this id are cleared from the member's view. */
        public int clearedUpTo;
        /** Messages up to this id were read (the history was loaded) by the member. */
        public int readUpTo;
        /** Messages up to this id that mention the member were seen in the @-list. */
        public int atSeenUpTo;
    }

    public static class GroupMessage {
        public int id;
        public String room;
        public String from;
        /** "text", "image", "voice" or "notice". */
        public String type;
        public String msg = "";
        /** image_url/image_width/image_height or voice_url/voice_time. */
        public final Map<String, String> info = new LinkedHashMap<>();
        /** The uids that the message mentions ("0": everyone). */
        public final List<String> to_uid = new ArrayList<>();
        public long time;
    }

    /** A room owned by the first user, with the others as members. */
    public synchronized Room addRoom(String name, User owner, User... others) {
        Room room = new Room();
        room.id = String.valueOf(nextId++);
        room.room_name = name;
        for (User user : owner == null ? others : concat(owner, others)) {
            Member member = new Member();
            member.uid = user.uid;
            member.member_type = user == owner ? "0" : "2";
            room.members.put(user.uid, member);
        }
        rooms.put(room.id, room);
        return room;
    }

    private static User[] concat(User first, User[] rest) {
        User[] all = new User[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    /** Stores a group message; its mentions are the "[@uid:name]" pieces of a text. */
    public synchronized GroupMessage addGroupMessage(Room room, User from, String type, String msg) {
        GroupMessage message = new GroupMessage();
        message.id = nextId++;
        message.room = room.id;
        message.from = from.uid;
        message.type = type;
        message.msg = msg;
        java.util.regex.Matcher mention = java.util.regex.Pattern.compile("\\[@([^:\\]]*):").matcher(msg);
        while (mention.find()) {
            message.to_uid.add(mention.group(1));
        }
        message.time = System.currentTimeMillis();
        groupMessages.add(message);
        return message;
    }

    /** The room's messages that the member has not cleared, oldest first. */
    synchronized List<GroupMessage> roomMessages(Room room, Member member) {
        List<GroupMessage> list = new ArrayList<>();
        for (GroupMessage message : groupMessages) {
            if (message.room.equals(room.id) && message.id > member.clearedUpTo
                    && !groupDeletes.getOrDefault(member.uid, java.util.Collections.emptySet()).contains(message.id)) {
                list.add(message);
            }
        }
        return list;
    }

    // ---- group moderation (GroupApi) ----

    /** Per room id: the uids of its members that may not post (estoppel). */
    public final Map<String, Set<String>> mutedMembers = new HashMap<>();
    /** Per uid: the group messages that user deleted from their own view. */
    public final Map<String, Set<Integer>> groupDeletes = new HashMap<>();

    /** The muted uids of the room (a set kept for it). */
    public synchronized Set<String> muted(Room room) {
        return mutedMembers.computeIfAbsent(room.id, id -> new LinkedHashSet<>());
    }

    // ---- moments: comments, views; profile media: videos, voice signature ----

    /** A comment under a moment; to_uid is the user it answers ("" for none). */
    public static class Comment {
        public int id;
        public int moment;
        public String uid;
        public String to_uid = "";
        public String content;
        public long time;
    }

    /** A video of a user's video list, with its cover. */
    public static class Video {
        public int id;
        public String uid;
        public String video_url;
        public String cover_url;
        public String video_time;
    }

    /** Comments of all moments, oldest first. */
    public final List<Comment> comments = new ArrayList<>();
    /** Per moment id: how often it was shown. */
    public final Map<Integer, Integer> momentShows = new HashMap<>();
    /** Videos of all users, oldest first. */
    public final List<Video> videos = new ArrayList<>();
    /** Per uid: the URL of the user's voice signature and its length in seconds. */
    public final Map<String, String[]> voiceSignatures = new HashMap<>();
    /** Per uid: the profile fields that only the edit screen sets (height, weight, education ...). */
    public final Map<String, Map<String, String>> profileFields = new HashMap<>();

    // ---- red packets, WeChat ids ----

    /** The coins of one red packet: a completed step of the profile editor, or a user's first moment. */
    public int rewardCoins = 10;
    /** Per uid: the red packets paid (the editor's steps photo, introduce, tag, baseinfo, more; "moment"). */
    public final Map<String, Set<String>> rewardsPaid = new HashMap<>();
    /** Per uid: the user's WeChat id, which their page shows from wechatIntimacy degrees of heat on. */
    public final Map<String, String> wechats = new HashMap<>();
    public int wechatIntimacy = 10;

    synchronized int videosOf(User user) {
        int count = 0;
        for (Video video : videos) {
            count += video.uid.equals(user.uid) ? 1 : 0;
        }
        return count;
    }

    // ---- money: packages, orders, coupons, earnings, cash-out, points, tasks, level ----

    /** A coin or VIP package on sale; a coupon takes off its "off" yuan. */
    public static class Pack {
        public String id;
        public String kind;
        public String title;
        public String coin = "0";
        public String money;
        public int days;
    }

    /** An order made for a package; only the payment host (not rebuilt) could mark it paid. */
    public static class Order {
        public String order_no;
        public String uid;
        public Pack pack;
        public String pay_type;
        public boolean paid;
        public long time;
    }

    /** One user's earnings and accounts; the records are kept as the app's beans read them. */
    public static class Wallet {
        public java.math.BigDecimal commission = java.math.BigDecimal.ZERO;
        public java.math.BigDecimal diamond = java.math.BigDecimal.ZERO;
        public int points;
        public String alipayAccount = "";
        public String alipayRealname = "";
        public String bankAccount = "";
        public String bankRealname = "";
        public String vipExpire = "";
        public final List<Map<String, Object>> incomeLog = new ArrayList<>();
        public final List<Map<String, Object>> diamondLog = new ArrayList<>();
        public final List<Map<String, Object>> withdrawLog = new ArrayList<>();
        public final List<Map<String, Object>> pointsLog = new ArrayList<>();
        public final List<Map<String, Object>> exchangeLog = new ArrayList<>();
        public final List<Map<String, Object>> shareIncome = new ArrayList<>();
        public final List<Map<String, String>> coupons = new ArrayList<>();
        public final Map<String, String> taskStatus = new HashMap<>();
    }

    public final List<Pack> packs = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, Wallet> wallets = new HashMap<>();
    /** Points packages that can be cashed out: id, points, money, note. */
    public final List<Map<String, String>> pointsPacks = new ArrayList<>();
    /** Daily (cate 1) and growth (cate 2) tasks: cate, type (what to do), title, desc, coin. */
    public final List<Map<String, String>> tasks = new ArrayList<>();
    /** The privileges of the levels (title, content) and the rules of the free coupons. */
    public final List<Map<String, String>> levelPrivileges = new ArrayList<>();
    public final List<Map<String, String>> couponRules = new ArrayList<>();

    {
        addPack("coin", "60 coins", "60", "6", 0);
        addPack("coin", "300 coins", "300", "30", 0);
        addPack("coin", "980 coins", "980", "98", 0);
        addPack("vip", "1 month", "0", "30", 30);
        addPack("vip", "3 months", "0", "78", 90);
        addPack("vip", "12 months", "0", "238", 365);
        pointsPacks.add(row("id", "1", "points", "1000", "money", "10", "note", "10 yuan"));
        pointsPacks.add(row("id", "2", "points", "5000", "money", "50", "note", "50 yuan"));
        tasks.add(row("cate", "1", "type", "msg", "title", "Say hello", "desc", "Send a chat message today", "coin", "10"));
        tasks.add(row("cate", "1", "type", "moments", "title", "Post a moment", "desc", "Share a moment today", "coin", "10"));
        tasks.add(row("cate", "2", "type", "album", "title", "Fill your album", "desc", "Put a photo in your album", "coin", "20"));
        levelPrivileges.add(row("title", "Level badge", "content", "Shown beside your name"));
        levelPrivileges.add(row("title", "Entrance effect", "content", "From level 5"));
        couponRules.add(row("title", "Free call coupon", "content", "One free minute of video call"));
    }

    public synchronized Pack addPack(String kind, String title, String coin, String money, int days) {
        Pack pack = new Pack();
        pack.id = String.valueOf(nextId++);
        pack.kind = kind;
        pack.title = title;
        pack.coin = coin;
        pack.money = money;
        pack.days = days;
        packs.add(pack);
        return pack;
    }

    public synchronized Wallet wallet(User user) {
        Wallet wallet = wallets.get(user.uid);
        if (wallet == null) {
            wallet = new Wallet();
            wallets.put(user.uid, wallet);
        }
        return wallet;
    }

    /** An income record: the commission or diamonds earned with a note, added to the balance. */
    public synchronized void addIncome(User user, String commission, String diamond, String note) {
        Wallet wallet = wallet(user);
        Map<String, Object> item = new LinkedHashMap<>();
        String id = String.valueOf(nextId++);
        item.put("commission", commission);
        item.put("diamond", diamond);
        item.put("coin", commission);
        item.put("note", note);
        item.put("createAt", time(System.currentTimeMillis()));
        item.put("createTime", item.get("createAt"));
        item.put("requestId", id);
        item.put("_request_id", id);
        wallet.commission = wallet.commission.add(new java.math.BigDecimal(commission));
        wallet.diamond = wallet.diamond.add(new java.math.BigDecimal(diamond));
        wallet.incomeLog.add(0, item);
        if (new java.math.BigDecimal(diamond).signum() > 0) {
            wallet.diamondLog.add(0, item);
        }
    }

    /** Points earned, with a note; recorded with the balance after them. */
    public synchronized void addPoints(User user, int points, String note) {
        Wallet wallet = wallet(user);
        wallet.points += points;
        String id = String.valueOf(nextId++);
        long now = System.currentTimeMillis();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
        item.put("time", new SimpleDateFormat("HH:mm").format(new Date(now)));
        item.put("note", note);
        item.put("points", String.valueOf(points));
        item.put("surplus_points", String.valueOf(wallet.points));
        item.put("_request_id", id);
        wallet.pointsLog.add(0, item);
    }

    /** A coupon of the kind (recharge: "off" yuan off a coin package; call, message: "number" free). */
    public synchronized Map<String, String> addCoupon(User user, String kind, String desc, String off) {
        Map<String, String> coupon = row("coupon_id", String.valueOf(nextId++), "kind", kind, "desc", desc,
                "off", off, "number", off, "create_at", time(System.currentTimeMillis()),
                "note", desc, "icon", "", "expire_at", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86_400L));
        wallet(user).coupons.add(coupon);
        return coupon;
    }

    static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    // ---- calls, matching and gifts ----

    /** Coins a call or a random match costs the user who starts it; with fewer it is refused. */
    public int callPrice = 150;
    /** The uids waiting for a random match, the first to come first. */
    public final List<String> matchQueue = new ArrayList<>();
    /** Calls and matches, oldest first. */
    public final List<CallRecord> calls = new ArrayList<>();
    /** The gifts on offer. */
    public final List<Gift> gifts = new ArrayList<>();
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
        /** When the room's last heartbeat came (a connected call whose room beats is under way). */
        public long heartAt;
        /** The uids that deleted this record from their list. */
        public final Set<String> deletedBy = new HashSet<>();
    }

    public static class Gift {
        public int id;
        public String name;
        public String icon = "";
        public int coin;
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

    // ---- settings (SettingsApi) ----

    /** The feedback that users sent (User.Info/feedback), oldest first. */
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** The texts of the agreement pages by page name ("android_register", "android_privacy"). */
    public final Map<String, String> protocols = new LinkedHashMap<>();

    {
        protocols.put("android_register", "User agreement: use the app kindly and lawfully; your account is yours to keep safe.");
        protocols.put("android_privacy", "Privacy policy: we keep your profile, messages and pictures to run the service and share them with no one.");
    }

    /** Face verifications asked for (User.Anchor/initFaceVerifyId): certifyId -> {uid, certNo}. */
    public final Map<String, String[]> faceVerifications = new LinkedHashMap<>();

    public static class Feedback {
        public String uid;
        public String content;
        public String contact;
        public List<String> images = new ArrayList<>();
    }

    // ---- home calls (CallApi) ----

    /** Where an incoming home call shows (CallSystemBean): the screen or tab, "1" the banner or card, "2" the answer screen. */
    public final List<Map<String, String>> popConfiguration = new ArrayList<>();
    /** The app version released (SystemConfigurationBean.UpgradeBean): home calls reach builds not newer than it. */
    public final Map<String, String> upgrade = new LinkedHashMap<>();

    {
        for (String[] rule : new String[][]{{"MainActivity", "1"}, {"MatchFragment", "1"}, {"EntertainmentFragment", "1"},
                {"MessageListFragment", "1"}, {"MineFragment", "2"}, {"PersonalCenterActivity", "2"}}) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("class_name", rule[0]);
            item.put("show_incoming_calls", rule[1]);
            popConfiguration.add(item);
        }
        upgrade.put("version", "230318");
        upgrade.put("version_name", "2.3.3");
        upgrade.put("desc", "");
        upgrade.put("force", "0");
        upgrade.put("url", "");
        config.put("upgrade", upgrade);
    }

    // identity: verification states by uid, "1" passed, "2" refused (none yet: "0")
    public final Map<String, String> selfieStates = new HashMap<>();
    public final Map<String, String> idcardStates = new HashMap<>();

    // ---- share income and banners ----

    /** The banners (BannerBean: bannerType, url, image) by the position of the screen that shows them. */
    public final List<Map<String, String>> banners = new ArrayList<>();

    public synchronized void addBanner(String position, String bannerType, String url) {
        banners.add(row("position", position, "bannerType", bannerType, "url", url, "image", "",
                "_request_id", String.valueOf(nextId++)));
    }

    // ---- notice bars and the match tab's tips ----

    /** The notices scrolled at the top of a screen (NoticeBean.ItemBean) with their cate: 0 match, 1 chat, 2 recharge, 5 customer service. */
    public final List<Map<String, String>> barNotices = new ArrayList<>();
    /** The cates whose notice bar the user may not close (can_off "0"). */
    public final Set<String> fixedNoticeCates = new HashSet<>();
    /** The tips shown one after another under the match tab's avatars (MatchTipsList). */
    public final List<String> matchTips = new ArrayList<>(Arrays.asList("点击头像开始匹配", "文明聊天，拒绝骚扰"));

    /** A notice of the cate; banner_type "1" opens the url in the app's web page. */
    public synchronized void addBarNotice(String cate, String content, String bannerType, String url) {
        barNotices.add(row("cate", cate, "content", content, "banner_type", bannerType, "url", url,
                "_request_id", String.valueOf(nextId++)));
    }

    /** The day's row of the user's share income: users invited, their coin and VIP recharges, the commission. */
    public synchronized void addShareIncome(User user, String date, int invited, String rechargeCoin, String rechargeVip, String commission) {
        String id = String.valueOf(nextId++);
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("date", date);
        day.put("num", String.valueOf(invited));
        day.put("recharge_coin", rechargeCoin);
        day.put("rechaege_vip", rechargeVip);
        day.put("commission", commission);
        day.put("_request_id", id);
        wallet(user).shareIncome.add(0, day);
    }

    // one-to-one chat: the uids that closed the chat's coin tip (Room.Message/closeTip)
    public final Set<String> coinTipClosed = new HashSet<>();

    {
        // what a regular user pays for a message to an anchor (SystemConfigurationBean)
        config.put("default_message_coin", "10");
        config.put("vip_message_coin", "5");
    }

    // ---- profile labels (the system configuration's user_tags, UserApi) ----

    /** The label groups that the label editor offers (SystemConfigurationBean.UserLabel): title, names joined by commas. */
    public final List<Map<String, String>> labelGroups = new ArrayList<>();

    {
        for (String[] group : new String[][]{{"Personality", "Cheerful,Quiet,Funny,Gentle,Honest"},
                {"Interests", "Music,Travel,Cooking,Reading,Films"}, {"Lifestyle", "Early riser,Night owl,Pet lover,Fitness"}}) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("title", group[0]);
            item.put("content", group[1]);
            labelGroups.add(item);
        }
        config.put("user_tags", labelGroups);
    }
}
