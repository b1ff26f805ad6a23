package localserver;

/**
 * Users' profiles.
 */
class UserApi {

    void register(final LocalServer server) {
        // my own profile, or the one named by uid
        server.on("api/User.Info/getInfo", call -> {
            Db.User me = call.user();
            String uid = call.param("uid");
            if (uid.isEmpty() || uid.equals(me.uid)) {
                return me;
            }
            Db.User other = server.db.users.get(uid);
            if (other == null) {
                throw new LocalServer.ApiError("1", "用户不存在");
            }
            return other;
        });
    }
}
