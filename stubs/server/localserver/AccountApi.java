package localserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

/**
 * Accounts: SMS codes, login by phone (which creates the user on first login), binding a phone.
 * Sign-in through other platforms is refused.
 */
class AccountApi {
    private final SecureRandom random = new SecureRandom();

    void register(final LocalServer server) {
        final Db db = server.db;
        // makes a code for the phone and keeps it in Db.smsCodes (the SMS itself goes nowhere)
        server.on("api/User.Account/getphonecode", call -> {
            String phone = phone(call);
            int digits = 4 + random.nextInt(3);
            StringBuilder code = new StringBuilder();
            code.append(1 + random.nextInt(9));
            while (code.length() < digits) {
                code.append(random.nextInt(10));
            }
            synchronized (db) {
                db.smsCodes.put(phone, code.toString());
            }
            return null;
        });
        // UserInfoBean of the user, with the token of the new login
        server.on("api/User.Account/loginByPhone", call -> {
            String phone = phone(call);
            Db.User user;
            synchronized (db) {
                checkCode(db, phone, call.param("code"));
                user = db.userByPhone(phone);
                if (user == null) {
                    user = db.newUser();
                    user.phone = phone;
                    user.is_new_user = "1";
                } else {
                    user.is_new_user = "0";
                }
            }
            Map<String, Object> answer = UserApi.info(db, user, user);
            answer.put("token", db.newToken(user));
            return answer;
        });
        server.on("api/User.Account/loginByThird", call -> {
            throw new LocalServer.ApiError("1", "暂不支持第三方登录，请使用手机号登录");
        });
        // binds a phone to the logged-in user, with the code sent to that phone
        server.on("api/User.Account/bindPhone", call -> {
            Db.User me = call.user();
            String phone = phone(call);
            synchronized (db) {
                Db.User owner = db.userByPhone(phone);
                if (owner != null && owner != me) {
                    throw new LocalServer.ApiError("1", "该手机号已绑定其他账号");
                }
                checkCode(db, phone, call.param("code"));
                me.phone = phone;
            }
            return UserApi.info(db, me, me);
        });
    }

    /** The "phone" field: 11 digits, sent as they are or Base64-encoded. */
    private static String phone(LocalServer.Call call) throws LocalServer.ApiError {
        String phone = call.param("phone").trim();
        if (!phone.matches("\\d+")) {
            try {
                phone = new String(Base64.getMimeDecoder().decode(phone), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                phone = "";
            }
        }
        if (!phone.matches("1\\d{10}")) {
            throw new LocalServer.ApiError("1", "请输入正确的手机号");
        }
        return phone;
    }

    /** A code is good once: it is dropped when it matches. */
    private static void checkCode(Db db, String phone, String code) throws LocalServer.ApiError {
        String sent = db.smsCodes.get(phone);
        if (sent == null || !sent.equals(code.trim())) {
            throw new LocalServer.ApiError("1", "验证码错误");
        }
        db.smsCodes.remove(phone);
    }
}
