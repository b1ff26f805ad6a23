/*
 * Carries the app-wide configuration object read from a JSON response, one field per key, with
 * plain getters and setters and no logic. Almost every scalar is a String, including values named
 * like prices, timeouts and flags, so each reader parses them and supplies its own defaults;
 * absent keys leave null. List fields have no initializer and stay null when their key is missing,
 * unlike the empty-list default in the photo list bean. Four nested static classes describe
 * sub-objects: the upgrade block, a label group, and weight and height bounds.
 */
package com.common.sns.bean;

import java.util.List;

/**
 * This class is not Serializable, unlike the item beans, so an instance cannot be put into an
 * Intent or Bundle as a Serializable extra.
 */
public class SystemConfigurationBean {

    /**
     * The field names are the JSON keys themselves, with no SerializedName annotations, so
     * renaming a field to camelCase would stop a name-matching parser such as Gson's default from
     * filling it.
     */
    private String moments_tips;

    private String anchor_show_video_log;

    private String room_open_camera;

    private String user_sex_status;

    private String anchor_show_online;

    private String is_popup_greet;

    /**
     * Named like a timeout but held as text; parse it, and choose a fallback for null or
     * non-numeric input, before scheduling anything with it.
     */
    private String home_call_timeout;

    /**
     * Flag-like values such as this arrive as text, so any on/off test compares strings, and null
     * means the key was not sent.
     */
    private String home_call_on;

    /**
     * A delay kept as text; its unit is not stated here, so any conversion to milliseconds rests
     * on what the caller assumes.
     */
    private String gift_download_delay;

    private String call_volume;

    private String agora_log_upload;

    private String show_input_channel;

    /**
     * Has no initializer, so it is null, not empty, when the key is missing; iterate only after a
     * null check.
     */
    private List<String> tags;

    private String home_call_voice;

    private String home_call_style;

    /**
     * A time limit held as a String; parse it once and handle null, because a missing key leaves
     * this field null.
     */
    private String reply_time_limit;

    /**
     * Follows the same null-when-absent rule as tags; the getter returns the stored list itself,
     * so a caller's changes are seen by every later reader.
     */
    private List<String> hobbys;

    private List<String> professions;

    private String chat_diamond_tip;
    private String bind_phone_toast;
    private String group_chat_notice_url;
    private String group_chat_notice;
    private String group_chat_default_gift;
    private String is_new_user;

    /**
     * The coin values from here to vip_message_coin are Strings. Integer.parseInt turns "20" into
     * 20 but throws NumberFormatException on null, so parse with a fallback.
     */
    private String  quality_match_coin;

    private String quality_match_vip;

    private String game_anchor_id;

    private String game_room_id;

    private String compete_guard_coin;

    private String overseas_video_coin_vip;

    private String overseas_video_coin;

    private String default_message_coin;

    private String vip_message_coin;

    /**
     * Two per-platform values are held side by side; nothing in this class chooses between them.
     */
    private String android_state;
    private String ios_state;

    /**
     * match_timeout, match_cancel_time and live_close_time are timing values stored as Strings,
     * and each needs the same parse-and-fallback handling before use.
     */
    private String match_timeout;

    private String custom_service;
    private String match_cancel_time;
    private String live_close_time;

    /**
     * Paired with video_coin_vip; the caller decides which of the two applies, not this class.
     */
    private String video_coin;
    private String video_coin_vip;
    private String voice_coin;
    /**
     * A nested JSON object mapped to UpgradeBean; it is null when the response has no upgrade key,
     * so check it before reading the version or url.
     */
    private UpgradeBean upgrade;

    /**
     * The range arrives as one String, and this class does not interpret its format, so the reader
     * must split or parse it.
     */
    private String call_video_range;

    private String call_voice_range;

    private String custom_user_wx;
    private String custom_anchor_wx;

    /**
     * A ratio kept as text; Double.parseDouble turns "0.5" into 0.5, and any arithmetic must wait
     * until after that parse.
     */
    private String coin_ratio;

    private String room_tip;

    private String text_check_wx;

    /**
     * Kept as one String; any choice among payment kinds based on it happens outside this class.
     */
    private String pay_type;

    private String skip_guide;
    private String gift_quantity;
    private String game_live_show;

    /**
     * Another list with no initializer; it is null when the key is absent.
     */
    private List<String> novice_pop_list;

    private String official_accounts;
    /**
     * The three oss values are read as separate Strings; this class does not join host, bucket and
     * endpoint into one address.
     */
    private String oss_host;
    private String oss_bucket;
    private String oss_endpoint;
    /** The groups of profile labels that the label editor offers. */
    private List<UserLabel> user_tags;

    /**
     * Only a getter exists, so code can read the label groups but cannot replace them through this
     * class; a reflective parser still fills the field directly.
     */
    public List<UserLabel> getUser_tags() {
        return user_tags;
    }

    /**
     * The getters and setters below are plain field access with no copying, trimming or
     * defaulting, so a value read back is exactly what was parsed or last set.
     */
    public String getMoments_tips() {
        return moments_tips;
    }

    public void setMoments_tips(String moments_tips) {
        this.moments_tips = moments_tips;
    }

    public String getAnchor_show_video_log() {
        return anchor_show_video_log;
    }

    public void setAnchor_show_video_log(String anchor_show_video_log) {
        this.anchor_show_video_log = anchor_show_video_log;
    }

    public String getRoom_open_camera() {
        return room_open_camera;
    }

    public void setRoom_open_camera(String room_open_camera) {
        this.room_open_camera = room_open_camera;
    }

    public String getUser_sex_status() {
        return user_sex_status;
    }

    public void setUser_sex_status(String user_sex_status) {
        this.user_sex_status = user_sex_status;
    }

    public String getAnchor_show_online() {
        return anchor_show_online;
    }

    public String getIs_popup_greet() {
        return is_popup_greet;
    }

    public void setIs_popup_greet(String is_popup_greet) {
        this.is_popup_greet = is_popup_greet;
    }

    public void setAnchor_show_online(String anchor_show_online) {
        this.anchor_show_online = anchor_show_online;
    }

    public String getHome_call_timeout() {
        return home_call_timeout;
    }

    public void setHome_call_timeout(String home_call_timeout) {
        this.home_call_timeout = home_call_timeout;
    }

    public String getHome_call_on() {
        return home_call_on;
    }

    public void setHome_call_on(String home_call_on) {
        this.home_call_on = home_call_on;
    }

    public String getGift_download_delay() {
        return gift_download_delay;
    }

    public void setGift_download_delay(String gift_download_delay) {
        this.gift_download_delay = gift_download_delay;
    }

    public String getCall_volume() {
        return call_volume;
    }

    public void setCall_volume(String call_volume) {
        this.call_volume = call_volume;
    }

    public String getAgora_log_upload() {
        return agora_log_upload;
    }

    public void setAgora_log_upload(String agora_log_upload) {
        this.agora_log_upload = agora_log_upload;
    }

    public String getShow_input_channel() {
        return show_input_channel;
    }

    public void setShow_input_channel(String show_input_channel) {
        this.show_input_channel = show_input_channel;
    }

    /**
     * Returns the list reference as stored, which may be null; sorting or adding to it changes the
     * shared configuration.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list show through getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getHome_call_voice() {
        return home_call_voice;
    }

    public void setHome_call_voice(String home_call_voice) {
        this.home_call_voice = home_call_voice;
    }

    public String getHome_call_style() {
        return home_call_style;
    }

    public void setHome_call_style(String home_call_style) {
        this.home_call_style = home_call_style;
    }

    public String getReply_time_limit() {
        return reply_time_limit;
    }

    public void setReply_time_limit(String reply_time_limit) {
        this.reply_time_limit = reply_time_limit;
    }

    public List<String> getHobbys() {
        return hobbys;
    }

    public void setHobbys(List<String> hobbys) {
        this.hobbys = hobbys;
    }

    public List<String> getProfessions() {
        return professions;
    }

    public void setProfessions(List<String> professions) {
        this.professions = professions;
    }

    public String getChat_diamond_tip() {
        return chat_diamond_tip;
    }

    public void setChat_diamond_tip(String chat_diamond_tip) {
        this.chat_diamond_tip = chat_diamond_tip;
    }

    public String getBind_phone_toast() {
        return bind_phone_toast;
    }

    public void setBind_phone_toast(String bind_phone_toast) {
        this.bind_phone_toast = bind_phone_toast;
    }

    public String getGroup_chat_notice_url() {
        return group_chat_notice_url;
    }

    public void setGroup_chat_notice_url(String group_chat_notice_url) {
        this.group_chat_notice_url = group_chat_notice_url;
    }

    public String getGroup_chat_notice() {
        return group_chat_notice;
    }

    public void setGroup_chat_notice(String group_chat_notice) {
        this.group_chat_notice = group_chat_notice;
    }

    public String getGroup_chat_default_gift() {
        return group_chat_default_gift;
    }

    public void setGroup_chat_default_gift(String group_chat_default_gift) {
        this.group_chat_default_gift = group_chat_default_gift;
    }

    /**
     * Returns the is_new_user value as text, not as a boolean; it is null when the key was not
     * sent.
     */
    public String getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(String is_new_user) {
        this.is_new_user = is_new_user;
    }

    public String getQuality_match_coin() {
        return quality_match_coin;
    }

    public void setQuality_match_coin(String quality_match_coin) {
        this.quality_match_coin = quality_match_coin;
    }

    public String getQuality_match_vip() {
        return quality_match_vip;
    }

    public void setQuality_match_vip(String quality_match_vip) {
        this.quality_match_vip = quality_match_vip;
    }

    public String getGame_anchor_id() {
        return game_anchor_id;
    }

    public void setGame_anchor_id(String game_anchor_id) {
        this.game_anchor_id = game_anchor_id;
    }

    public String getGame_room_id() {
        return game_room_id;
    }

    public void setGame_room_id(String game_room_id) {
        this.game_room_id = game_room_id;
    }

    public String getCompete_guard_coin() {
        return compete_guard_coin;
    }

    public void setCompete_guard_coin(String compete_guard_coin) {
        this.compete_guard_coin = compete_guard_coin;
    }

    public String getAndroid_state() {
        return android_state;
    }

    public void setAndroid_state(String android_state) {
        this.android_state = android_state;
    }

    public String getOverseas_video_coin_vip() {
        return overseas_video_coin_vip;
    }

    public void setOverseas_video_coin_vip(String overseas_video_coin_vip) {
        this.overseas_video_coin_vip = overseas_video_coin_vip;
    }

    public void setNovice_pop_list(List<String> novice_pop_list) {
        this.novice_pop_list = novice_pop_list;
    }

    public List<String> getNovice_pop_list() {
        return novice_pop_list;
    }

    public String getOfficial_accounts() {
        return official_accounts;
    }

    public void setOfficial_accounts(String official_accounts) {
        this.official_accounts = official_accounts;
    }

    public String getOss_host() {
        return oss_host;
    }

    public void setOss_host(String oss_host) {
        this.oss_host = oss_host;
    }

    public String getOss_bucket() {
        return oss_bucket;
    }

    public void setOss_bucket(String oss_bucket) {
        this.oss_bucket = oss_bucket;
    }

    public String getOss_endpoint() {
        return oss_endpoint;
    }

    public void setOss_endpoint(String oss_endpoint) {
        this.oss_endpoint = oss_endpoint;
    }

    public String getVideo_coin() {
        return video_coin;
    }

    public String getVideo_coin_vip() {
        return video_coin_vip;
    }

    public void setVideo_coin_vip(String video_coin_vip) {
        this.video_coin_vip = video_coin_vip;
    }

    public void setVideo_coin(String video_coin) {
        this.video_coin = video_coin;
    }

    public String getVoice_coin() {
        return voice_coin;
    }

    public void setVoice_coin(String voice_coin) {
        this.voice_coin = voice_coin;
    }

    public String getIos_state() {
        return ios_state;
    }

    public void setIos_state(String ios_state) {
        this.ios_state = ios_state;
    }

    public String getCustom_service() {
        return custom_service;
    }

    public void setCustom_service(String custom_service) {
        this.custom_service = custom_service;
    }

    /**
     * May return null; callers must check the result before calling getVersion or getUrl on it, or
     * a NullPointerException follows.
     */
    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Returns the raw range text; a caller that splits it must also handle null and a value
     * without the expected separator.
     */
    public String getCall_video_range() {
        return call_video_range;
    }

    public void setCall_video_range(String call_video_range) {
        this.call_video_range = call_video_range;
    }

    public String getCall_voice_range() {
        return call_voice_range;
    }

    public void setCall_voice_range(String call_voice_range) {
        this.call_voice_range = call_voice_range;
    }

    public String getCustom_user_wx() {
        return custom_user_wx;
    }

    public void setCustom_user_wx(String custom_user_wx) {
        this.custom_user_wx = custom_user_wx;
    }

    public String getCustom_anchor_wx() {
        return custom_anchor_wx;
    }

    public void setCustom_anchor_wx(String custom_anchor_wx) {
        this.custom_anchor_wx = custom_anchor_wx;
    }

    public String getCoin_ratio() {
        return coin_ratio;
    }

    public void setCoin_ratio(String coin_ratio) {
        this.coin_ratio = coin_ratio;
    }

    public String getRoom_tip() {
        return room_tip;
    }

    public void setRoom_tip(String room_tip) {
        this.room_tip = room_tip;
    }

    public String getText_check_wx() {
        return text_check_wx;
    }

    public void setText_check_wx(String text_check_wx) {
        this.text_check_wx = text_check_wx;
    }

    public String getMatch_cancel_time() {
        return match_cancel_time;
    }

    public void setMatch_cancel_time(String match_cancel_time) {
        this.match_cancel_time = match_cancel_time;
    }

    public String getLive_close_time() {
        return live_close_time;
    }

    public void setLive_close_time(String live_close_time) {
        this.live_close_time = live_close_time;
    }

    public String getVip_message_coin() {
        return vip_message_coin;
    }

    public void setVip_message_coin(String vip_message_coin) {
        this.vip_message_coin = vip_message_coin;
    }

    public String getDefault_message_coin() {
        return default_message_coin;
    }

    public void setDefault_message_coin(String default_message_coin) {
        this.default_message_coin = default_message_coin;
    }

    /**
     * Returns unparsed timeout text; a caller that feeds it to a timer must parse it and supply a
     * default when it is null.
     */
    public String getMatch_timeout() {
        return match_timeout;
    }

    public void setMatch_timeout(String match_timeout) {
        this.match_timeout = match_timeout;
    }

    public String getOverseas_video_coin() {
        return overseas_video_coin;
    }

    public void setOverseas_video_coin(String overseas_video_coin) {
        this.overseas_video_coin = overseas_video_coin;
    }

    public String getSkip_guide() {
        return skip_guide;
    }

    public void setSkip_guide(String skip_guide) {
        this.skip_guide = skip_guide;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getGift_quantity() {
        return gift_quantity;
    }

    public void setGift_quantity(String gift_quantity) {
        this.gift_quantity = gift_quantity;
    }

    public String getGame_live_show() {
        return game_live_show;
    }

    public void setGame_live_show(String game_live_show) {
        this.game_live_show = game_live_show;
    }

    /**
     * Describes the upgrade sub-object. Every member, including version and force, is a String, so
     * comparing versions needs a numeric parse, because string order puts "10" before "9".
     */
    public static class UpgradeBean {
        private String version;
        private String version_name;
        private String desc;
        /**
         * A flag held as text; whoever compares this string decides whether an upgrade is forced.
         */
        private String force;
        private String url;

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        /**
         * Integer.parseInt turns "12" into 12 for a numeric comparison; null or non-numeric text
         * makes it throw NumberFormatException.
         */
        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds a minimum and a maximum weight as Strings; nothing here checks that the minimum is
     * below the maximum.
     */
    public static class UserWeight {
        private String minimum_weight;
        private String maximum_weight;

        public String getMinimum_weight() {
            return minimum_weight;
        }

        /**
         * The parameter name differs from the field, so no shadowing is involved; the value is
         * stored unchanged.
         */
        public void setMinimum_weight(String minimumWeight) {
            this.minimum_weight = minimumWeight;
        }

        public String getMaximum_weight() {
            return maximum_weight;
        }

        public void setMaximum_weight(String maximum_weight) {
            this.maximum_weight = maximum_weight;
        }
    }

    /**
     * Has the same shape as UserWeight, for heights: two bounds as text, with no ordering or range
     * check.
     */
    public static class UserHeight {
        private String minimum_height;
        private String maximum_height;

        public String getMinimum_height() {
            return minimum_height;
        }

        public void setMinimum_height(String minimum_height) {
            this.minimum_height = minimum_height;
        }

        public String getMaximum_height() {
            return maximum_height;
        }

        public void setMaximum_height(String maximum_height) {
            this.maximum_height = maximum_height;
        }
    }

    /**
     * One entry of the user_tags list: a title and its content, both Strings.
     */
    public static class UserLabel {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        /**
         * Stores the title as given; an empty or null title is accepted without checks.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
