/*
 * Holds a user profile as one flat set of String fields. Every field has a getter, and
 * relation_attention is the only one with a setter, so it is the one value that can be changed in
 * place. The class is Serializable and every field is a String, so an instance can be serialized
 * whole.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * The profile of a user.
 */
public class UserInfoBean implements Serializable {
    private String accept_appointment;
    private String address;
    /**
     * Numeric-looking values such as age, height, weight and the counts are Strings.
     * Integer.parseInt throws NumberFormatException on null, empty or decimal text, so check
     * before parsing.
     */
    private String age;
    private String album_count;
    private String anchor_type;
    private String annual_income;
    private String ap;
    private String ap_real_name;
    private String attention_count;
    /**
     * The audit_ fields are separate from avatar, nickname, page_cover and text_signature. This
     * class never copies one into the other, so each must be read on its own.
     */
    private String audit_avatar;
    private String audit_nickname;
    private String audit_page_cover;
    private String audit_text_signature;
    private String auth_idcard;
    private String auth_photo;
    private String auth_status;
    private String avatar;
    /**
     * birthday and age are stored independently; age is not derived from birthday in this class.
     */
    private String birthday;
    private String call_num;
    private String car_purchase;
    private String city;
    /**
     * coin, commission, recharge_total and the fields ending in _coin are kept as text. Comparing
     * them as Strings orders "10" before "9", so parse before comparing or summing.
     */
    private String coin;
    private String commission;
    private String constellation;
    private String coupon_surplus;
    private String dating;
    private String education;
    private String fans_count;
    private String heat;
    private String height;
    private String hobby;
    private String hometown;
    private String house_purchase;
    private String is_new_user;
    private String is_svip;
    private String is_vip;
    /**
     * level and level_percent are separate values; level_percent is not computed from level here.
     */
    private String level;
    private String level_percent;
    private String living_conditions;
    private String nickname;
    private String online_status;
    private String overseas_anchors;
    private String page_cover;
    /**
     * phone and token are ordinary non-transient fields, so they are written out with every other
     * field whenever an instance is serialized.
     */
    private String phone;
    private String premarital_cohabitation;
    private String profession;
    private String province;
    private String recharge_total;
    /**
     * relation_attention and relation_black are independent fields; nothing here keeps them
     * consistent with each other.
     */
    private String relation_attention;
    private String relation_black;
    private String sex;
    private String star_level;
    private String text_signature;
    private String token;
    private String uid;
    /**
     * user_tags is a single String, unlike NearbyBean's tags list, so the reader has to split it
     * into tags.
     */
    private String user_tags;
    private String user_type;
    private String video_coin;
    private String video_count;
    private String voice_coin;
    private String voice_signature;
    /**
     * voice_signature, its status and its time are separate Strings. Nothing here links them, so a
     * change to one leaves the other two as they were.
     */
    private String voice_signature_status;
    private String voice_signature_time;
    private String weight;
    private String work_status;
    private String wx;
    private String wx_coin;
    private String wx_status;

    public String getAccept_appointment() {
        return accept_appointment;
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAlbum_count() {
        return album_count;
    }

    public String getAnchor_type() {
        return anchor_type;
    }

    public String getAnnual_income() {
        return annual_income;
    }

    public String getAp() {
        return ap;
    }

    public String getAp_real_name() {
        return ap_real_name;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public String getAudit_avatar() {
        return audit_avatar;
    }

    public String getAudit_nickname() {
        return audit_nickname;
    }

    public String getAudit_page_cover() {
        return audit_page_cover;
    }

    public String getAudit_text_signature() {
        return audit_text_signature;
    }

    public String getAuth_idcard() {
        return auth_idcard;
    }

    public String getAuth_photo() {
        return auth_photo;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCall_num() {
        return call_num;
    }

    public String getCar_purchase() {
        return car_purchase;
    }

    public String getCity() {
        return city;
    }

    public String getCoin() {
        return coin;
    }

    public String getCommission() {
        return commission;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCoupon_surplus() {
        return coupon_surplus;
    }

    public String getDating() {
        return dating;
    }

    public String getEducation() {
        return education;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getHeat() {
        return heat;
    }

    public String getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public String getHometown() {
        return hometown;
    }

    public String getHouse_purchase() {
        return house_purchase;
    }

    public String getIs_new_user() {
        return is_new_user;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_percent() {
        return level_percent;
    }

    public String getLiving_conditions() {
        return living_conditions;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getOverseas_anchors() {
        return overseas_anchors;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getPhone() {
        return phone;
    }

    public String getPremarital_cohabitation() {
        return premarital_cohabitation;
    }

    public String getProfession() {
        return profession;
    }

    public String getProvince() {
        return province;
    }

    public String getRecharge_total() {
        return recharge_total;
    }

    public String getRelation_attention() {
        return relation_attention;
    }

    /**
     * The one mutator in the class. It replaces the value outright with no check, so a null or
     * empty argument is stored as given.
     */
    public void setRelation_attention(String relation_attention) {
        this.relation_attention = relation_attention;
    }

    public String getRelation_black() {
        return relation_black;
    }

    public String getSex() {
        return sex;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_tags() {
        return user_tags;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getVideo_coin() {
        return video_coin;
    }

    public String getVideo_count() {
        return video_count;
    }

    public String getVoice_coin() {
        return voice_coin;
    }

    public String getVoice_signature() {
        return voice_signature;
    }

    public String getVoice_signature_status() {
        return voice_signature_status;
    }

    public String getVoice_signature_time() {
        return voice_signature_time;
    }

    public String getWeight() {
        return weight;
    }

    public String getWork_status() {
        return work_status;
    }

    public String getWx() {
        return wx;
    }

    public String getWx_coin() {
        return wx_coin;
    }

    public String getWx_status() {
        return wx_status;
    }
}
