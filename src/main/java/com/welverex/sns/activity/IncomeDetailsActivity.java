/*
 * Shows the user's share income: an invite count, today's commission, a total commission and a
 * list of income records. initView sets the title and attaches an empty list. initData posts a
 * fixed first-page request, and when the reply code is "0" it fills the three text views and
 * replaces the list's contents. Failures are ignored and the empty list stays, while the back
 * image closes the screen.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ShareIncomeAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.ShareIncomeBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class IncomeDetailsActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.divider)
    ImageView divider;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.invite_num)
    TextView inviteNum;
    @BindView(R.id.commission_amount_tv)
    TextView commissionAmountTv;
    @BindView(R.id.sum_today_pick)
    TextView sumTodayPick;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;
    /**
     * Starts empty in initView and is refilled by each successful reply.
     */
    private ShareIncomeAdapter listAdapter;
    /**
     * Rows asked for per request; nothing in this screen changes it or asks for a later page.
     */
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_details;
    }

    @Override
    public void initView() {
        super.initView();
        titleTv.setText(getString(R.string.income_details_title_text));
        listAdapter = new ShareIncomeAdapter();
        // Starts with no items, so the list is blank until a reply arrives.
        listAdapter.setNewData(null);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(listAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the back-image click to this activity after the base
        // class has run its own onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<ShareIncomeBean>>() {
                }.getType();
                BaseBean<ShareIncomeBean> bean = parser.fromJson((String) data, type);
                // Comparing from the literal's side makes a missing code count as a failure
                // instead of throwing.
                if ("0".equals(bean.getCode())){
                    List<ShareIncomeBean.IncomeBean> filterList = bean.getData().getList();
                    // The string resources are format templates, and each count or amount from the
                    // reply fills its placeholder.
                    String inviteStr = String.format(getString(R.string.invite_num_text),bean.getData().getInvite_num());
                    inviteNum.setText(inviteStr);
                    String s = String.format(getString(R.string.today_pick_text),bean.getData().getToday_commission());
                    sumTodayPick.setText(s);
                    // The total commission is shown exactly as received, with no template.
                    commissionAmountTv.setText(bean.getData().getInvite_commission());
                    listAdapter.setNewData(filterList);
                }
            }

            @Override
            public void onFail(Object fail) {

            }
        }, "post" , buildParams(),"api/wallet.withdraw/shareIncomeRecord");
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }

    /**
     * Builds the request body: _request_id "0" and _rows from pageSize, for example "20".
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }
}
