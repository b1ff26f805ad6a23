package localserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coins and VIP (packages, orders, coupons), earnings and cash-out, points, tasks and level. An
 * order only opens the payment host's page, which is not rebuilt: no order is ever paid here, so
 * no coins or VIP days are added.
 */
class MoneyApi {

    void register(final LocalServer server) {
        final Db db = server.db;
        // ChargePackageBean: the caller's coins and the coin packages, priced with the coupon sent
        server.on("api/Wallet.Recharge/package_pd", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Map<String, String> coupon = coupon(db, me, call.param("coupon_id"));
                BigDecimal off = coupon == null ? BigDecimal.ZERO : new BigDecimal(coupon.get("off"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Db.Pack pack : db.packs) {
                    if ("coin".equals(pack.kind)) {
                        Map<String, Object> item = pack(pack);
                        BigDecimal money = new BigDecimal(pack.money).subtract(off).max(new BigDecimal("0.01"));
                        item.put("money", money.stripTrailingZeros().toPlainString());
                        item.put("original_cost", pack.money);
                        item.put("is_first_charge", paidOrders(db, me).isEmpty() ? "1" : "0");
                        list.add(item);
                    }
                }
                Map<String, Object> data = call.page(list);
                data.put("coin", me.coin);
                data.put("wxpayReferer", "");
                return data;
            }
        });
        server.on("api/Wallet.Recharge/rechargeCoin", call -> order(server, call, "coin"));
        server.on("api/Wallet.Recharge/rechargeVip", call -> order(server, call, "vip"));
        // VIPPackageV2Bean and VIPPackageBean: the caller's VIP state and the VIP packages
        LocalServer.Route vipPackages = call -> {
            Db.User me = call.user();
            synchronized (db) {
                List<Map<String, Object>> list = new ArrayList<>();
                List<Map<String, String>> privileges = new ArrayList<>();
                for (Map<String, String> privilege : db.levelPrivileges) {
                    privileges.add(Db.row("text", privilege.get("title"), "icon", ""));
                }
                for (Db.Pack pack : db.packs) {
                    if ("vip".equals(pack.kind)) {
                        Map<String, Object> item = pack(pack);
                        item.put("original_price", pack.money);
                        item.put("everyday_price", new BigDecimal(pack.money)
                                .divide(new BigDecimal(pack.days), 2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        item.put("type", "1");
                        item.put("vip_privileges", privileges);
                        list.add(item);
                    }
                }
                Map<String, Object> data = call.page(list);
                String expire = db.wallet(me).vipExpire;
                data.put("is_vip", me.is_vip);
                data.put("isVip", me.is_vip);
                data.put("vip_expire_date", expire);
                data.put("vipExpireDate", expire);
                data.put("vip_privileges", privileges);
                data.put("vip_privileges_number", String.valueOf(privileges.size()));
                data.put("wp_referer", "");
                data.put("wxpayReferer", "");
                return data;
            }
        };
        server.on("api/Wallet.Recharge/vipPackagev2", vipPackages);
        server.on("api/Wallet.Recharge/vipPackage", vipPackages);
        // the paid orders of all users, newest first, as the scrolling "recharged" banner shows them
        server.on("api/wallet.recharge/scrollRechargeRecord", call -> {
            call.user();
            synchronized (db) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = db.orders.size() - 1; i >= 0; i--) {
                    Db.Order order = db.orders.get(i);
                    if (order.paid) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("nickname", db.users.get(order.uid).nickname);
                        item.put("title", order.pack.title);
                        item.put("_request_id", order.order_no);
                        list.add(item);
                    }
                }
                return call.page(list);
            }
        });
        // RechargeCouponBean list: the caller's recharge coupons
        server.on("api/Wallet.Recharge/rechargeCoupon", call -> freeCoupons(db, call, "recharge"));
        // FreeExperienceCouponBean: the free call (getCouponList) or message coupons of the caller
        server.on("api/User.Info/getCouponList", call -> freeCoupons(db, call, "call"));
        server.on("api/User.Info/getMessageCouponList", call -> freeCoupons(db, call, "message"));
        // UsecouponBean: "0" while the caller holds a free call coupon (the new user's), which the
        // match tab then points its hand at; "1" once none is left
        server.on("api/Home.Novice/isUseCoupon", call -> {
            Db.User me = call.user();
            synchronized (db) {
                boolean held = false;
                for (Map<String, String> coupon : db.wallet(me).coupons) {
                    held |= "call".equals(coupon.get("kind"));
                }
                return Db.row("is_use", held ? "0" : "1");
            }
        });
        // BannerBean list: the banners of the position sent (3 the recharge, 4 the free coupons)
        server.on("api/user.Anchor/anchorBanner", call -> {
            call.user();
            synchronized (db) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> banner : db.banners) {
                    if (banner.get("position").equals(call.param("position"))) {
                        list.add(new LinkedHashMap<String, Object>(banner));
                    }
                }
                return call.page(list);
            }
        });
        server.on("api/User.Info/getCouponRule", call -> {
            call.user();
            synchronized (db) {
                return call.page(objects(db.couponRules));
            }
        });

        // WithdrawInfo: balances and the accounts bound for cash-out
        LocalServer.Route withdrawInfo = call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.Wallet wallet = db.wallet(me);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("commission", wallet.commission.toPlainString());
                data.put("diamond", wallet.diamond.toPlainString());
                data.put("alipayAccount", wallet.alipayAccount);
                data.put("alipayRealname", wallet.alipayRealname);
                data.put("bankAccount", wallet.bankAccount);
                data.put("bankRealname", wallet.bankRealname);
                return data;
            }
        };
        server.on("api/Wallet.Withdraw/getInfo", withdrawInfo);
        server.on("api/wallet.withdraw/getAccountBindInfo", withdrawInfo);
        server.on("api/User.Info/bindAlipay", call -> bindAlipay(db, call, call.param("account")));
        server.on("api/User.Info/updateAp", call -> {
            Db.User me = call.user();
            synchronized (db) {
                if (!call.param("old_account").equals(db.wallet(me).alipayAccount)) {
                    throw new LocalServer.ApiError("1", "原支付宝账号不正确");
                }
            }
            return bindAlipay(db, call, call.param("new_account"));
        });
        // cash-out of an amount of the commission ("money"), or of a points package
        // ("integral_id"); without either it binds the bank card sent
        server.on("api/Wallet.Withdraw/withdraw", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.Wallet wallet = db.wallet(me);
                if (!call.params.containsKey("money") && !call.params.containsKey("integral_id")) {
                    String card = call.param("bankAccountNo").replace(" ", "");
                    if (!card.matches("\\d{12,19}") || call.param("bankAccountName").trim().isEmpty()) {
                        throw new LocalServer.ApiError("1", "请输入正确的银行卡号和姓名");
                    }
                    wallet.bankAccount = card;
                    wallet.bankRealname = call.param("bankAccountName").trim();
                    return new LinkedHashMap<>();
                }
                String account = !wallet.alipayAccount.isEmpty() ? "支付宝 " + wallet.alipayAccount
                        : !wallet.bankAccount.isEmpty() ? "银行卡 " + wallet.bankAccount : "";
                if (account.isEmpty()) {
                    throw new LocalServer.ApiError("1", "请先绑定提现账号");
                }
                long now = System.currentTimeMillis();
                String id = String.valueOf(db.nextId());
                Map<String, Object> item = new LinkedHashMap<>();
                if (call.params.containsKey("integral_id")) {
                    Map<String, String> pack = null;
                    for (Map<String, String> candidate : db.pointsPacks) {
                        if (candidate.get("id").equals(call.param("integral_id"))) {
                            pack = candidate;
                        }
                    }
                    if (pack == null) {
                        throw new LocalServer.ApiError("1", "兑换项目不存在");
                    }
                    int points = Integer.parseInt(pack.get("points"));
                    if (points > wallet.points) {
                        throw new LocalServer.ApiError("1", "积分不足");
                    }
                    db.addPoints(me, -points, "Exchanged for " + pack.get("money") + " yuan");
                    item.put("bank_info", account);
                    item.put("create_at", Db.time(now));
                    item.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
                    item.put("money", pack.get("money"));
                    item.put("points", pack.get("points"));
                    item.put("withdraw_status", "0");
                    item.put("_request_id", id);
                    wallet.exchangeLog.add(0, item);
                    return item;
                }
                BigDecimal money;
                try {
                    money = new BigDecimal(call.param("money"));
                } catch (NumberFormatException e) {
                    throw new LocalServer.ApiError("1", "请输入正确的金额");
                }
                if (money.signum() <= 0) {
                    throw new LocalServer.ApiError("1", "请输入正确的金额");
                }
                if (money.compareTo(wallet.commission) > 0) {
                    throw new LocalServer.ApiError("1", "可提现余额不足");
                }
                wallet.commission = wallet.commission.subtract(money);
                item.put("money", money.toPlainString());
                item.put("note", "提现到" + account);
                item.put("createAt", Db.time(now));
                item.put("withdraw_status", "0");
                item.put("fail_msg", "审核中");
                item.put("requestId", id);
                item.put("_request_id", id);
                wallet.withdrawLog.add(0, item);
                return item;
            }
        });
        server.on("api/Wallet.Withdraw/diamond", call -> log(db, call, "diamond"));
        server.on("api/Wallet.Withdraw/income", call -> log(db, call, "income"));
        server.on("api/Wallet.Withdraw/commission", call -> log(db, call, "income"));
        server.on("api/Wallet.Withdraw/withdrawLog", call -> log(db, call, "withdraw"));
        server.on("api/Wallet.Withdraw/pointslog", call -> log(db, call, "points"));
        server.on("api/wallet.withdraw/exchangeLog", call -> log(db, call, "exchange"));
        // ShareIncomeBean: the caller's share income by day, with today's and the total
        server.on("api/wallet.withdraw/shareIncomeRecord", call -> {
            Db.User me = call.user();
            synchronized (db) {
                List<Map<String, Object>> days = db.wallet(me).shareIncome;
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal todays = BigDecimal.ZERO;
                int invited = 0;
                for (Map<String, Object> day : days) {
                    BigDecimal commission = new BigDecimal((String) day.get("commission"));
                    total = total.add(commission);
                    invited += Integer.parseInt((String) day.get("num"));
                    if (today.equals(day.get("date"))) {
                        todays = todays.add(commission);
                    }
                }
                Map<String, Object> data = call.page(days);
                data.put("invite_commission", total.toPlainString());
                data.put("today_commission", todays.toPlainString());
                data.put("invite_num", String.valueOf(invited));
                return data;
            }
        });
        // InteInfoBean: the caller's points, earned today and yesterday, and the packages
        server.on("api/wallet.withdraw/pointsInfo", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.Wallet wallet = db.wallet(me);
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                String today = day.format(new Date());
                String yesterday = day.format(new Date(System.currentTimeMillis() - 86_400_000L));
                int todays = 0;
                int yesterdays = 0;
                for (Map<String, Object> item : wallet.pointsLog) {
                    int points = Integer.parseInt((String) item.get("points"));
                    todays += today.equals(item.get("date")) && points > 0 ? points : 0;
                    yesterdays += yesterday.equals(item.get("date")) && points > 0 ? points : 0;
                }
                List<Map<String, Object>> packs = objects(db.pointsPacks);
                for (Map<String, Object> pack : packs) {
                    pack.put("_request_id", pack.get("id"));
                }
                Map<String, Object> data = call.page(packs);
                data.put("account_points", String.valueOf(wallet.points));
                data.put("today_points", String.valueOf(todays));
                data.put("yesterday_points", String.valueOf(yesterdays));
                return data;
            }
        });
        // AnchorRevenueBean: the caller's income, and how long the call in room_id with to_uid has
        // lasted (in seconds; a room that is not the caller's with to_uid is refused)
        server.on("api/Room.Live/getIncomeInfo", call -> {
            Db.User me = call.user();
            synchronized (db) {
                Db.CallRecord room = null;
                for (Db.CallRecord each : db.calls) {
                    boolean sides = each.from.equals(me.uid) && each.to.equals(call.param("to_uid"))
                            || each.to.equals(me.uid) && each.from.equals(call.param("to_uid"));
                    if (sides && !each.roomId.isEmpty() && each.roomId.equals(call.param("room_id"))) {
                        room = each;
                    }
                }
                if (room == null) {
                    throw new LocalServer.ApiError("1", "房间不存在");
                }
                Db.Wallet wallet = db.wallet(me);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", me.uid);
                data.put("nickname", me.nickname);
                data.put("avatar", me.avatar);
                data.put("page_cover", me.page_cover);
                data.put("commission", wallet.commission.toPlainString());
                data.put("points", String.valueOf(wallet.points));
                data.put("total_time", String.valueOf((System.currentTimeMillis() - room.time) / 1000));
                data.put("note", "");
                return data;
            }
        });

        // TaskCenterBean list of the cate (1 daily, 2 growth): status 0 to do, 1 done, 2 rewarded
        server.on("api/user.info/taskcenter", call -> {
            Db.User me = call.user();
            synchronized (db) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> task : db.tasks) {
                    if (task.get("cate").equals(call.param("cate"))) {
                        Map<String, Object> item = new LinkedHashMap<>(task);
                        item.put("status", taskStatus(db, me, task));
                        item.put("progress", "1".equals(item.get("status")) || "2".equals(item.get("status")) ? "1/1" : "0/1");
                        item.put("icon", "");
                        list.add(item);
                    }
                }
                return call.page(list);
            }
        });
        // the reward of a task that is done: its coins, once
        server.on("api/user.info/taskgive", call -> {
            Db.User me = call.user();
            synchronized (db) {
                for (Map<String, String> task : db.tasks) {
                    if (task.get("type").equals(call.param("type"))) {
                        if (!"1".equals(taskStatus(db, me, task))) {
                            throw new LocalServer.ApiError("1", "任务未完成或已领取");
                        }
                        db.wallet(me).taskStatus.put(task.get("type"), today());
                        me.coin = String.valueOf(Integer.parseInt(me.coin) + Integer.parseInt(task.get("coin")));
                        return new LinkedHashMap<>();
                    }
                }
                throw new LocalServer.ApiError("1", "任务不存在");
            }
        });
        // LevelBean: the caller's level, the yuan still needed for the next one and the progress
        // (a level takes 100 yuan of paid orders more than the one before)
        server.on("api/User.Info/getLevel", call -> {
            Db.User me = call.user();
            synchronized (db) {
                BigDecimal spent = BigDecimal.ZERO;
                for (Db.Order order : paidOrders(db, me)) {
                    spent = spent.add(new BigDecimal(order.pack.money));
                }
                int level = Math.max(Integer.parseInt(me.level), spent.intValue() / 100 + 1);
                BigDecimal next = new BigDecimal(level * 100);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("level", String.valueOf(level));
                data.put("score", next.subtract(spent).max(BigDecimal.ZERO).toPlainString());
                data.put("speed", String.valueOf(spent.remainder(new BigDecimal(100)).intValue()));
                data.put("desc", db.levelPrivileges);
                return data;
            }
        });
    }

    /** An unpaid order for a package of the kind; answers the payment host's page for it. */
    private static Object order(LocalServer server, LocalServer.Call call, String kind) throws LocalServer.ApiError {
        Db.User me = call.user();
        Db db = server.db;
        if (!call.param("pay_type").matches("[23]")) {
            throw new LocalServer.ApiError("1", "请选择支付方式");
        }
        synchronized (db) {
            for (Db.Pack pack : db.packs) {
                if (pack.kind.equals(kind) && pack.id.equals(call.param("package_id"))) {
                    Db.Order order = new Db.Order();
                    order.order_no = "P" + db.nextId();
                    order.uid = me.uid;
                    order.pack = pack;
                    order.pay_type = call.param("pay_type");
                    order.time = System.currentTimeMillis();
                    db.orders.add(order);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("url", "https://pay.example/cashier?order_no=" + order.order_no);
                    data.put("order_no", order.order_no);
                    return data;
                }
            }
        }
        throw new LocalServer.ApiError("1", "套餐不存在");
    }

    private static Object bindAlipay(Db db, LocalServer.Call call, String account) throws LocalServer.ApiError {
        Db.User me = call.user();
        String name = call.param("real_name").trim();
        if (name.isEmpty() || account.trim().isEmpty()) {
            throw new LocalServer.ApiError("1", "请输入姓名和支付宝账号");
        }
        synchronized (db) {
            db.wallet(me).alipayAccount = account.trim();
            db.wallet(me).alipayRealname = name;
        }
        return new LinkedHashMap<>();
    }

    /** The caller's coupons of the kind: recharge, call (free call minutes) or message. */
    private static Object freeCoupons(Db db, LocalServer.Call call, String kind) throws LocalServer.ApiError {
        Db.User me = call.user();
        synchronized (db) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> coupon : db.wallet(me).coupons) {
                if (kind.equals(coupon.get("kind"))) {
                    Map<String, Object> item = new LinkedHashMap<>(coupon);
                    item.put("_request_id", coupon.get("coupon_id"));
                    item.put("expire", Long.parseLong(coupon.get("expire_at")) < System.currentTimeMillis() / 1000 ? "1" : "0");
                    list.add(item);
                }
            }
            return call.page(list);
        }
    }

    private static Object log(Db db, LocalServer.Call call, String which) throws LocalServer.ApiError {
        Db.User me = call.user();
        synchronized (db) {
            Db.Wallet wallet = db.wallet(me);
            List<Map<String, Object>> items = "diamond".equals(which) ? wallet.diamondLog
                    : "income".equals(which) ? wallet.incomeLog
                    : "withdraw".equals(which) ? wallet.withdrawLog
                    : "points".equals(which) ? wallet.pointsLog : wallet.exchangeLog;
            return call.page(items);
        }
    }

    private static Map<String, String> coupon(Db db, Db.User me, String id) {
        for (Map<String, String> coupon : db.wallet(me).coupons) {
            if (coupon.get("coupon_id").equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    private static List<Db.Order> paidOrders(Db db, Db.User me) {
        List<Db.Order> paid = new ArrayList<>();
        for (Db.Order order : db.orders) {
            if (order.paid && order.uid.equals(me.uid)) {
                paid.add(order);
            }
        }
        return paid;
    }

    private static Map<String, Object> pack(Db.Pack pack) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", pack.id);
        item.put("title", pack.title);
        item.put("coin", pack.coin);
        item.put("money", pack.money);
        item.put("desc", pack.title);
        item.put("tag", "");
        item.put("_request_id", pack.id);
        return item;
    }

    /** A task is done today (daily) or ever (growth) when the user's messages, moments or album show it. */
    private static String taskStatus(Db db, Db.User me, Map<String, String> task) {
        boolean daily = "1".equals(task.get("cate"));
        String rewarded = db.wallet(me).taskStatus.get(task.get("type"));
        if (rewarded != null && (!daily || rewarded.equals(today()))) {
            return "2";
        }
        String today = today();
        boolean done = false;
        if ("msg".equals(task.get("type"))) {
            for (Db.Message message : db.messages) {
                done |= message.from.equals(me.uid) && Db.time(message.time).startsWith(today);
            }
        } else if ("moments".equals(task.get("type"))) {
            for (Db.Moment moment : db.moments) {
                done |= moment.uid.equals(me.uid) && Db.time(moment.time).startsWith(today);
            }
        } else if ("album".equals(task.get("type"))) {
            done = db.photosOf(me) > 0;
        }
        return done ? "1" : "0";
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static List<Map<String, Object>> objects(List<Map<String, String>> rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            list.add(new LinkedHashMap<String, Object>(row));
        }
        return list;
    }
}
