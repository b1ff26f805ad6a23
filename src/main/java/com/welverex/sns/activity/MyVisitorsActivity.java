/*
 * Shows the signed-in user's visitors in a three-column grid, with the server's visitor total in a
 * header. initData sends a single request for the first 20 rows. On a success code an adapter is
 * built from the returned list and attached, so the grid stays empty until then. A failed request
 * is ignored, and an error code shows the server message as a toast.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VisitorAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MyVisitorBean;
import com.welverex.sns.utils.DisplayUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MyVisitorsActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.visitor_num_tv)
    TextView tvVisitorNum;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<MyVisitorBean> visitors;
    private VisitorAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.my_visitors;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("我的访客");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing of 10 dp converted to pixels; the last argument is false for this grid.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3,
                DisplayUtils.getInstance().dp2px(getApplicationContext(), 10), false));
    }

    @Override
    public void initData() {
        super.initData();
        loadVisitors();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    private void loadVisitors() {
        HashMap<String, String> params = new HashMap<>();
        // Fixed paging values, so only the first page of up to 20 visitors is ever loaded.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                // A null body is ignored and leaves the grid without an adapter.
                if (null != data) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<MyVisitorBean>>() {
                    }.getType();
                    BaseListBean<MyVisitorBean> result = gson.fromJson((String) data, type);
                    if ("0".equals(result.getCode())) {
                        // The adapter is created here rather than in initView, so it exists only
                        // after a successful response.
                        visitors = result.getData().getList();
                        adapter = new VisitorAdapter(visitors);
                        recyclerView.setAdapter(adapter);
                        // The total passed into the string is the server's total, not the size of
                        // this page.
                        tvVisitorNum.setText(getString(R.string.visitor_num_total, result.getData().getTotal()));
                    } else {
                        ToastUtils.show(getApplicationContext(), result.getMsg());
                    }
                }
            }
        }, "post", params, "api/User.Visitor/lists");

    }
}
