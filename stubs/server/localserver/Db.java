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

    // ---- group chat (issue 10: GroupApi) ----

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
            if (message.room.equals(room.id) && message.id > member.clearedUpTo) {
                list.add(message);
            }
        }
        return list;
    }

    // ---- settings (issue 15: SettingsApi) ----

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
}
