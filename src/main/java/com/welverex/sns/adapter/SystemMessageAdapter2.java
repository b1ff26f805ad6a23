/*
 * Renders system messages: each row gets a type label and icon chosen from the message uri, a
 * relative time, either rich HTML text or plain content, and an optional jump bar. Binding also
 * scans the rich text's links, and the title, subtitle, logo and domain of a share link are parsed
 * into the share fields and saved to AppConfig. Tapping a link in the rich text opens the VIP
 * screen, opens the share dialog, or copies an account name and shows a follow dialog. Sharing
 * asks for storage permission, then builds a web share from the share fields and reports the
 * result in a toast.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.AppConfig;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.refoctbean.SystemMessageDetailBean;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.ShareDialog;
import com.welverex.sns.view.rich.ImageDownloader;
import com.welverex.sns.view.rich.XRichText;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemMessageAdapter2 extends BaseQuickAdapter<SystemMessageDetailBean, BaseViewHolder> {

    /**
     * Reassigned on every bind, so it only holds the header view of the last bound row.
     */
    ImageView headImage;
    private BaseActivity baseActivity;
    private ShareDialog shareDialog;
    /**
     * The four share fields are written by getAHref during every bind and on a share-link click,
     * and read by share2 when the user picks a platform, so they hold whatever was parsed last.
     */
    private String shareTitle;
    private String shareSubtitle;
    private String shareUrl;
    private String shareLogo;
    private FollowWechatDialog followWechatDialog;
    /**
     * Shows a success or failure toast naming the platform, and logs the error message on failure;
     * cancel and start do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
            LogUtils.log("plat", "platform" + shareMedia);
            ToastUtils.show(baseActivity, shareMedia + " 分享成功啦");
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA shareMedia, Throwable throwable) {
            ToastUtils.show(baseActivity, shareMedia + " 分享失败啦");
            LogUtils.log("throw", "throw:" + throwable.getMessage());
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    public SystemMessageAdapter2(@Nullable List<SystemMessageDetailBean> data, Activity activity) {
        super(R.layout.system_rv_item, data);
        // The activity must be a BaseActivity or this cast throws ClassCastException; it is used
        // for the dialogs, the permission request and sharing.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageDetailBean item) {
        bindItem(helper, item);
    }

    /**
     * The header is only set for the two known uri groups; other uris get the layout's default
     * header with no icon or avatar.
     */
    protected void bindItem(BaseViewHolder helper, SystemMessageDetailBean item) {
        headImage = helper.getView(R.id.head_img);
        String uri = item.getUri();
        // All four uris here are recharge reminders; they show the money icon and hide the avatar.
        if ("welverex://vip_expire".equals(uri) || "welverex://vip_expired".equals(uri) || "welverex://vip".equals(uri) || "welverex://coin".equals(uri)) {
            helper.setText(R.id.tv_type, "充值提醒");
            headImage.setVisibility(View.GONE);
            helper.setImageResource(R.id.imgV_type, R.mipmap.icon_msg_money);
        } else if ("welverex://auth/voice_anchor/fail".equals(uri)
                || "welverex://auth/voice_anchor/success".equals(uri)
                || "welverex://match".equals(uri)
                || "welverex://sell_wx".equals(uri)
                || "welverex://attention".equals(uri)
                || "welverex://buy_wx".equals(uri)
                || "welverex://auth/wx/fail".equals(uri)
                || "welverex://user/info".equals(uri)
        ) {
            // Only this group can show an avatar and registers head_img as a child click; without
            // an avatar URL the image is hidden.
            helper.setText(R.id.tv_type, "认证通知");
            if (!TextUtils.isEmpty(item.getAvatar())) {
                headImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getAvatar()).into(headImage);
            } else {
                headImage.setVisibility(View.GONE);
            }
            helper.setImageResource(R.id.imgV_type, R.mipmap.icon_msg_auth);
            helper.addOnClickListener(R.id.head_img);
        } else {
            // Every uri outside both groups gets this label and no type icon.
            helper.setText(R.id.tv_type, "System notice");
            headImage.setVisibility(View.GONE);
            ((ImageView) helper.getView(R.id.imgV_type)).setImageDrawable(null);
        }
        // create_at must parse as a long, otherwise parseLong throws NumberFormatException while
        // the row is bound.
        helper.setText(R.id.tv_time, TimeUtils.getInstance().formatRelativeTime(Long.parseLong(item.getCreate_at())));
        // Called only for its side effect of parsing this row's share link into the share fields
        // and AppConfig; the returned list is dropped.
        getAHref(item.getRich_text());
        if (!TextUtils.isEmpty(item.getRich_text())) {
            XRichText xRichText = helper.getView(R.id.tv_rich);
            xRichText.setCallback(new XRichText.Callback() {
                @Override
                public boolean onLinkClick(String url) {
                    if (url.startsWith("welverex://more")) {
                        Intent intent = new Intent(mContext, OpenVipV2Activity.class);
                        // Needed because the activity is started from the application context
                        // rather than from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getContext().startActivity(intent);
                    } else if (url.startsWith("welverex://share")) {
                        // Read back from AppConfig, then parsed again from this item's rich text
                        // so the share uses this message's link.
                        shareTitle = AppConfig.getInstance().getString("share_title", "");
                        shareSubtitle = AppConfig.getInstance().getString("share_subtitle", "");
                        shareUrl = AppConfig.getInstance().getString("share_url", "");
                        shareLogo = AppConfig.getInstance().getString("share_logo", "");
                        getAHref(item.getRich_text());
                        // The dialog's listener reads the share fields only when a platform is
                        // picked, so it uses the values set just above.
                        showShareDialog();
                    } else if (url.startsWith("welverex://vip")) {
                        ClipboardManager cmb = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the stored account name, or the literal default when none is
                        // stored.
                        cmb.setText(AppConfig.getInstance().getString("official_accounts", "demo_official_account"));
                        // Created on the first such click and reused afterwards.
                        if (followWechatDialog == null) {
                            followWechatDialog = new FollowWechatDialog(mContext);
                        }
                        followWechatDialog.setMessage(MyApplication.getContext().getString(R.string.follow_tencent_number_text), 7);
                        followWechatDialog.show();
                    }
                    return true;
                }
            }).setImageDownloader(new ImageDownloader() {
                @Override
                public Bitmap download(String source) throws IOException {
                    return null;
                }
            }).setRichText(item.getRich_text());
        } else {
            // Without rich text, the plain content is shown in the same view.
            helper.setText(R.id.tv_rich, item.getContent());
        }

        // The jump bar is shown only when uri_text is non-empty, and its clicks go to the
        // adapter's child click listener.
        if (!TextUtils.isEmpty(item.getUri_text())) {
            helper.getView(R.id.rl_jump).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_describe, item.getUri_text());
            helper.addOnClickListener(R.id.rl_jump);
        } else {
            helper.getView(R.id.rl_jump).setVisibility(View.GONE);
        }
    }

    private void showShareDialog() {
        // Built once per adapter; later calls only show it again.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(baseActivity);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShare(SHARE_MEDIA mediaType) {
                    // Storage permission is requested before each share; if it is denied, nothing
                    // is shared and no message is shown.
                    new PermissionHelper(baseActivity)
                            .requestStorage(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    share2(mediaType);
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                }
            });
        }
        shareDialog.show();
    }

    public List<String> getAHref(String htmlCode) {
        List<String> listImgUrl = null;
        listImgUrl = new ArrayList<String>();
        if (!TextUtils.isEmpty(htmlCode)) {
            Pattern p_image;
            Matcher m_image;
            String regEx_img = "<a.*?/a>";
            p_image = Pattern.compile(regEx_img);
            m_image = p_image.matcher(htmlCode);
            while (m_image.find()) {
                // 得到<a>标签数据
                String img = m_image.group();
                Pattern p = Pattern.compile("href=\"(.*?)\"");
                Matcher m = p.matcher(img);
                while (m.find()) {
                    // group() is the whole match, so stripping "href=" keeps the quotes: href="x"
                    // becomes "x" with its quote characters, and these quoted strings are what the
                    // list holds and checks for duplicates.
                    String j1 = m.group().replaceAll("href=|>", "");
                    if (!listImgUrl.contains(j1)) {
                        listImgUrl.add(j1);
                    }
                }
            }

            String mWelStr = null;
            for (String json : listImgUrl) {
                if (json.contains("welverex://share")) {
                    mWelStr = json;
                }
            }
            LogUtils.log("getAHref()", "mWelStr=" + mWelStr);
            // If a key is missing, its indexOf gives -1 and substring throws; the catch swallows
            // it, so earlier share fields may already be changed but nothing reaches AppConfig.
            try {
                if (!TextUtils.isEmpty(mWelStr)) {
                    int query1 = mWelStr.indexOf("title=");
                    int query2 = mWelStr.indexOf("&sub_title=");
                    int query3 = mWelStr.indexOf("&logo=");
                    int query4 = mWelStr.indexOf("&domain=");

                    shareTitle = mWelStr.substring(query1 + 6, query2);
                    shareSubtitle = mWelStr.substring(query2 + 11, query3);
                    shareLogo = mWelStr.substring(query3 + 6, query4);
                    shareUrl = mWelStr.substring(query4 + 8, mWelStr.length() - 1);
                    AppConfig.getInstance().putString("share_title", shareTitle);
                    AppConfig.getInstance().putString("share_subtitle", shareSubtitle);
                    AppConfig.getInstance().putString("share_url", shareUrl);
                    AppConfig.getInstance().putString("share_logo", shareLogo);

                }
            } catch (Exception e) {
            }

            return listImgUrl;
        }
        return null;
    }

    private void share2(SHARE_MEDIA mediaType) {
        // The page url, title and description come from the share fields, and the logo url serves
        // as both the image and its thumbnail.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        UMImage image = new UMImage(baseActivity, shareLogo);//分享的图片
        UMImage thumb = new UMImage(baseActivity, shareLogo);//缩略图
        image.setThumb(thumb);
        web.setThumb(image);//缩略图
        web.setDescription(shareSubtitle);//描述
        new ShareAction(baseActivity).withMedia(web)//分享内容
                .setPlatform(mediaType)//分享平台
                .setCallback(shareListener)//回调监听器
                .share();
    }


}
