package localserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The local server's state, in memory. Field names are the JSON names that the app's beans read.
 */
public class Db {
    /** Server flags that getAndroidState hands out (android_state "1": the full app, else the vest one). */
    public final Map<String, String> flags = new LinkedHashMap<>();
    /** The SMS code last made for each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int nextUid = 10001;

    public static class User {
        public String uid;
        public String phone;
        public String nickname = "";
        public String avatar = "";
        public String sex = "0";
        public String age = "";
        public String birthday = "";
        public String signature = "";
        public String coin = "0";
        public String is_vip = "0";
        public String is_new_user = "1";
        public transient List<String> follows = new ArrayList<>();
    }

    public Db() {
        flags.put("android_state", "1");
        flags.put("ttad_type", "0");
    }

    public synchronized User addUser(String phone) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.phone = phone;
        users.put(user.uid, user);
        return user;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** A new token for the user; earlier tokens stay valid until logout. */
    public synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    public synchronized User userByToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }
}
