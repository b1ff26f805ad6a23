/*
 * Renders a chat thread with five row types, each mapped by addItemType to its own layout: 1 and 3
 * show text, 2 and 4 show a picture, and 5 shows a card built from a title, a description and a
 * numbered list. Every type shows the sender's avatar and a relative time. Types 3, 4 and 5 swap
 * the avatar for a fixed image when the sender uid is "10000". Picture taps go to an optional
 * ImageClickListener that the host sets.
 */
package com.welverex.sns.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.CustomeChatBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.utils.TimeUtils;

import java.util.List;

public class CustomerChatAdapter extends BaseMultiItemQuickAdapter<CustomeChatBean,BaseViewHolder> {

    /**
     * The listener is read when a tap happens, not at bind time, so one set after rows are bound
     * still gets taps; while it is null, taps are ignored.
     */
    private ImageClickListener imageClickListener;

    public CustomerChatAdapter(List data) {
        super(data);
        // These type numbers must match what each bean's getItemType returns; a type outside 1 to
        // 5 matches no case in bindMessage, so nothing is bound for it.
        addItemType(1,R.layout.item_customer_chat_send_text);
        addItemType(2,R.layout.item_friend_chat_send_picture);
        addItemType(3,R.layout.item_customer_chat_receive_text);
        addItemType(4,R.layout.item_friend_chat_receive_picture);
        addItemType(5,R.layout.item_friend_chat_other_receive_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomeChatBean item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, final CustomeChatBean item) {
        UserBaseBean fromUser = item.getFromUser();
        item.getToUser();
        final CustomeChatBean.MessageInfo messageInfo = item.getData();
        // create_at must be a numeric string, or Long.parseLong throws NumberFormatException; this
        // runs before the switch for every type.
        String time = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(messageInfo.getCreate_at()));
        switch (item.getItemType()) {
            case 3:
                helper.setText(R.id.content, messageInfo.getMsg());
                // A resize query string is added to the avatar URL, and default_head shows both
                // while loading and when the load fails.
                Glide.with(mContext).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                // The second load into the same ImageView replaces the avatar request, so for uid
                // "10000" the custome_service image is what stays.
                if (TextUtils.equals(fromUser.getUid(),"10000")){
                    Glide.with(mContext).load(R.mipmap.custome_service).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                }
                helper.setText(R.id.time, time);
                break;
            case 1:
                helper.setText(R.id.content, messageInfo.getMsg());
                Glide.with(mContext).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time, time);
                break;
            case 2:
                Glide.with(mContext).load(messageInfo.getInfo().getImage_url()).into((ImageView) helper.getView(R.id.content));
                // A new listener is set on each bind, so a recycled view reports the URL of the
                // message it shows now.
                helper.getView (R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageClickListener != null){
                            imageClickListener.onImageClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });
                Glide.with(mContext).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.time, time);
                break;
            case 4:
                Glide.with(mContext).load(messageInfo.getInfo().getImage_url()).into((ImageView) helper.getView(R.id.content));
                helper.getView (R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageClickListener != null){
                            imageClickListener.onImageClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });
                Glide.with(mContext).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                if (TextUtils.equals(fromUser.getUid(),"10000")){
                    Glide.with(mContext).load(R.mipmap.custome_service).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                }
                helper.setText(R.id.time, time);
                break;
            case 5:
                CustomeChatBean.MessageInfo.InfoBean info = messageInfo.getInfo();
                String title = info.getTitle();
                String desc = info.getDesc();
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // title and desc are joined with no separator; only desc is followed by a newline.
                ssb.append(title);
                ssb.append(desc + "\n");
                for (CustomeChatBean.MessageInfo.InfoBean.ListItemBean c: info.getLists()
                     ) {
                    
                    // Each list entry becomes num.title on its own line, e.g. num 1 with title A
                    // gives "1.A\n".
                    String listStr = c.getNum() + "." + c.getTitle();
                    ssb.append(listStr + "\n");
                }
                // Colours everything after title+desc. With title "Hi" and desc "Pick:", the text
                // is "HiPick:\n1.A\n" (12 chars), and the span covers 7 to 12: the newline and the
                // list lines. SPAN_EXCLUSIVE_INCLUSIVE lets text added at the end join the span.
                ssb.setSpan(new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.color_05A7FF)), (title + desc).length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.getSpanStart(Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.content,ssb);
                Glide.with(mContext).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                if (TextUtils.equals(fromUser.getUid(),"10000")){
                    Glide.with(mContext).load(R.mipmap.custome_service).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.img));
                }
                helper.setText(R.id.time, time);
                break;
        }
    }

    public void setImageClickListener(ImageClickListener listener){
        imageClickListener = listener;
    }

    public interface ImageClickListener {
        void onImageClick(String url);
    }
}
