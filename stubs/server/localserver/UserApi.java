package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users' profiles, their albums, and uploads.
 */
class UserApi {
    /** The profile fields that User.Info/update stores as the app sends them. */
    private static final List<String> EDITABLE = Arrays.asList("nickname", "avatar", "page_cover",
            "text_signature", "hobby", "profession", "city", "sex", "birthday");
    /** The further fields of the edit screen, kept in Db.profileFields. */
    static final List<String> MORE = Arrays.asList("height", "weight", "education", "hometown",
            "annual_income", "dating", "accept_appointment", "premarital_cohabitation", "car_purchase",
            "house_purchase", "living_conditions", "user_tags");
    /** The edit screen's steps, a fifth of its progress each: id, the hint's field and text while undone, the fields it needs. */
    private static final String[][] STEPS = {
            {"photo", "note", "上传照片，可领取红包", "album"},
            {"introduce", "note_introduce", "填写个性签名，可领取红包", "text_signature"},
            {"tag", "note_tag", "选择我的标签，可领取红包", "user_tags"},
            {"baseinfo", "note_baseinfo", "完善基本资料，可领取红包", "birthday", "height", "weight", "education",
                    "hometown", "profession", "annual_income", "dating"},
            {"more", "note_more", "完善更多资料，可领取红包", "living_conditions", "house_purchase", "car_purchase",
                    "premarital_cohabitation", "accept_appointment"}};

    void register(final LocalServer server) {
        final Db db = server.db;
        // UserInfoBean of the user named by to_uid, else of the caller; an incomplete own profile
        // answers 1007 once per login (the app then opens the profile set-up)
        server.on("api/User.Info/getInfo", call -> {
            Db.User me = call.user();
            String uid = call.param("to_uid").isEmpty() ? call.param("uid") : call.param("to_uid");
            if (uid.isEmpty() || uid.equals(me.uid)) {
                if (!me.complete() && db.firstSetUpPrompt(call.token())) {
                    throw new LocalServer.ApiError("1007", "请先完善资料");
                }
                return info(db, me, me);
            }
            Db.User other = db.users.get(uid);
            if (other == null) {
                throw new LocalServer.ApiError("1", "用户不存在");
            }
            return info(db, other, me);
        });
        // stores the profile fields sent; answers the whole profile
        server.on("api/User.Info/update", call -> {
            Db.User me = call.user();
            synchronized (db) {
                if (call.params.containsKey("nickname")) {
                    String nickname = call.param("nickname").trim();
                    if (nickname.isEmpty()) {
                        throw new LocalServer.ApiError("1006", "昵称不能为空");
                    }
                    for (Db.User other : db.users.values()) {
                        if (other != me && nickname.equals(other.nickname)) {
                            throw new LocalServer.ApiError("1006", "该昵称已被使用");
                        }
                    }
                }
                if (call.params.containsKey("sex")) {
                    checkSex(call.param("sex"));
                }
                for (String field : EDITABLE) {
                    if (call.params.containsKey(field)) {
                        set(me, field, call.param(field).trim());
                    }
                }
                for (String field : MORE) {
                    if (call.params.containsKey(field)) {
                        db.profileFields.computeIfAbsent(me.uid, uid -> new LinkedHashMap<>()).put(field, call.param(field).trim());
                    }
                }
            }
            return info(db, me, me);
        });
        server.on("api/User.Info/setSex", call -> {
            Db.User me = call.user();
            checkSex(call.param("sex"));
            synchronized (db) {
                me.sex = call.param("sex");
            }
            return info(db, me, me);
        });
        // UserInfoRewardV2Bean: the edit screen's progress, the hints of its steps not done, and the
        // ids of the steps done whose red packet is not paid yet
        server.on("api/User.Info/infoCompleteProgressV2", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Map<String, Object> data = new LinkedHashMap<>();
                List<String> rewardIds = new ArrayList<>();
                int done = 0;
                for (String[] step : STEPS) {
                    boolean stepDone = done(db, me, step);
                    done += stepDone ? 1 : 0;
                    data.put(step[1], stepDone ? "" : step[2]);
                    if (stepDone && !db.rewardsPaid.getOrDefault(me.uid, new HashSet<>()).contains(step[0])) {
                        rewardIds.add(step[0]);
                    }
                }
                data.put("progress", String.valueOf(done * 100 / STEPS.length));
                data.put("reward_ids", rewardIds);
                return data;
            }
        });
        // ReadPckBean: the red packet of a step done (id), paid once
        server.on("api/User.Info/infoCompleteGive", call -> {
            Db.User me = call.user();
            synchronized (db) {
                for (String[] step : STEPS) {
                    if (step[0].equals(call.param("id"))) {
                        if (!done(db, me, step)) {
                            throw new LocalServer.ApiError("1", "资料未完善");
                        }
                        return reward(db, me, step[0], "资料完善红包");
                    }
                }
                throw new LocalServer.ApiError("1", "红包不存在");
            }
        });
        // ReadPckBean: the red packet of the caller's first moment (id "moment", as its post answers), paid once
        server.on("api/User.Info/momentsCompleteGive", call -> {
            Db.User me = call.user();
            synchronized (db) {
                boolean posted = false;
                for (Db.Moment moment : db.moments) {
                    posted |= moment.uid.equals(me.uid);
                }
                if (!posted || !"moment".equals(call.param("id"))) {
                    throw new LocalServer.ApiError("1", "红包不存在");
                }
                return reward(db, me, "moment", "首条动态红包");
            }
        });
        // WeChatBean of to_uid: status "2" where the user set a WeChat id, else "1"; the intimacy is
        // the heat with the caller, and the id is sent from show_intimacy on
        server.on("api/User.Info/getWechat", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.User other = db.users.get(call.param("to_uid"));
                if (other == null) {
                    throw new LocalServer.ApiError("1", "用户不存在");
                }
                String wx = db.wechats.getOrDefault(other.uid, "");
                int intimacy = db.heat(me, other.uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("status", wx.isEmpty() ? "1" : "2");
                data.put("intimacy", String.valueOf(intimacy));
                data.put("show_intimacy", String.valueOf(db.wechatIntimacy));
                data.put("wx", intimacy >= db.wechatIntimacy ? wx : "");
                return data;
            }
        });
        // MyPhotoItemBean list of the album of to_uid, else of the caller, newest first
        server.on("api/User.Album/lists", call -> {
            Db.User me = call.user();
            String uid = call.param("to_uid").isEmpty() ? me.uid : call.param("to_uid");
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (db) {
                for (int i = db.photos.size() - 1; i >= 0; i--) {
                    Db.Photo photo = db.photos.get(i);
                    if (photo.uid.equals(uid)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", String.valueOf(photo.id));
                        item.put("uid", photo.uid);
                        item.put("image_url", photo.image_url);
                        item.put("album_status", "1");
                        item.put("check_status", "1");
                        item.put("love_num", String.valueOf(db.mediaLoves("2", item.get("id").toString()).size()));
                        item.put("comment_num", String.valueOf(db.mediaComments("2", item.get("id").toString())));
                        item.put("is_love", db.mediaLoves("2", item.get("id").toString()).contains(me.uid) ? "1" : "0");
                        item.put("_request_id", String.valueOf(photo.id));
                        items.add(item);
                    }
                }
            }
            return call.page(items);
        });
        // OssUploader: a multipart POST with the file in "file"; answers the URL it is served at
        server.on("api/Upload/file", call -> {
            call.user();
            Db.Upload upload = call.files.get("file");
            if (upload == null) {
                throw new LocalServer.ApiError("1", "没有收到文件");
            }
            String id;
            synchronized (db) {
                id = String.valueOf(db.nextId());
                db.files.put(id, upload);
            }
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("url", server.uploadUrl(id));
            return answer;
        });
    }

    /** Whether the user filled every field that the edit screen's step needs ("album": a photo in it). */
    private static boolean done(Db db, Db.User user, String[] step) {
        Map<String, String> fields = new HashMap<>(db.profileFields.getOrDefault(user.uid, new HashMap<>()));
        fields.put("album", db.photosOf(user) > 0 ? "1" : "");
        fields.put("text_signature", user.text_signature);
        fields.put("birthday", user.birthday);
        fields.put("profession", user.profession);
        for (int i = 3; i < step.length; i++) {
            if (fields.getOrDefault(step[i], "").isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Pays the user's red packet of the id into their coins once (a second claim is refused); its ReadPckBean. */
    private static Map<String, Object> reward(Db db, Db.User user, String id, String title) throws LocalServer.ApiError {
        Set<String> paid = db.rewardsPaid.computeIfAbsent(user.uid, uid -> new HashSet<>());
        if (!paid.add(id)) {
            throw new LocalServer.ApiError("1", "红包已领取");
        }
        user.coin = String.valueOf(Db.coins(user) + db.rewardCoins);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reward", String.valueOf(db.rewardCoins));
        data.put("reward_unit", "金币");
        data.put("reward_title", title);
        data.put("reward_note", "已存入我的钱包");
        return data;
    }

    private static void checkSex(String sex) throws LocalServer.ApiError {
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw new LocalServer.ApiError("1", "请选择性别");
        }
    }

    private static void set(Db.User user, String field, String value) {
        switch (field) {
            case "nickname": user.nickname = value; break;
            case "avatar": user.avatar = value; break;
            case "page_cover": user.page_cover = value; break;
            case "text_signature": user.text_signature = value; break;
            case "hobby": user.hobby = value; break;
            case "profession": user.profession = value; break;
            case "city": user.city = value; break;
            case "sex": user.sex = value; break;
            case "birthday":
                user.birthday = value;
                user.age = Db.ageOf(value);
                break;
            default:
                break;
        }
    }

    /** The user's profile as UserInfoBean reads it, seen by the viewer (phone and coins only for themselves). */
    static Map<String, Object> info(Db db, Db.User user, Db.User viewer) {
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (db) {
            boolean self = user == viewer;
            info.put("uid", user.uid);
            info.put("nickname", user.nickname);
            info.put("avatar", user.avatar);
            info.put("sex", user.sex);
            info.put("age", user.age);
            info.put("birthday", user.birthday);
            info.put("text_signature", user.text_signature);
            info.put("page_cover", user.page_cover);
            info.put("hobby", user.hobby);
            info.put("profession", user.profession);
            info.put("city", user.city);
            info.put("level", user.level);
            info.put("is_vip", user.is_vip);
            info.put("is_svip", "0");
            info.put("user_type", user.user_type);
            info.put("online_status", user.online_status);
            info.put("attention_count", String.valueOf(user.follows.size()));
            info.put("fans_count", String.valueOf(db.fansOf(user)));
            info.put("album_count", String.valueOf(db.photosOf(user)));
            info.put("video_count", String.valueOf(db.videosOf(user)));
            String[] voice = db.voiceSignatures.get(user.uid);
            info.put("voice_signature_status", voice == null ? "0" : "2");
            info.put("voice_signature", voice == null ? "" : voice[0]);
            info.put("voice_signature_time", voice == null ? "" : voice[1]);
            for (String field : MORE) {
                info.put(field, db.profileFields.getOrDefault(user.uid, new LinkedHashMap<>()).getOrDefault(field, ""));
            }
            info.put("constellation", Db.constellationOf(user.birthday));
            // what a call with the user costs a minute: the one price that every call takes
            info.put("video_coin", String.valueOf(db.callPrice));
            info.put("voice_coin", String.valueOf(db.callPrice));
            info.put("heat", String.valueOf(self ? 0 : db.heat(viewer, user.uid)));
            info.put("auth_idcard", db.idcardStates.getOrDefault(user.uid, "0"));
            info.put("auth_photo", db.selfieStates.getOrDefault(user.uid, "0"));
            // no place is known for a caller on the loopback
            info.put("address", "");
            // "1" busy: in a connected call whose room still beats (the app beats every 5 s)
            String busy = "0";
            for (Db.CallRecord record : db.calls) {
                boolean theirs = user.uid.equals(record.from) || user.uid.equals(record.to);
                busy = theirs && "agreed".equals(record.state) && System.currentTimeMillis() - record.heartAt < 15_000 ? "1" : busy;
            }
            info.put("work_status", busy);
            info.put("relation_attention", viewer.follows.contains(user.uid) ? "1" : "0");
            info.put("relation_black", db.blocked(viewer).contains(user.uid) ? "1" : "0");
            if (self) {
                info.put("phone", user.phone);
                info.put("coin", user.coin);
                info.put("is_new_user", user.is_new_user);
            }
        }
        return info;
    }
}
