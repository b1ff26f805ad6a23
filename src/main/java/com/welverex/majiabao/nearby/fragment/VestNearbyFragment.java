/*
 * Shows nearby users from the city-wide list as a two-column grid and opens the profile screen of
 * a tapped user, passing the uid as user_uid. initView inflates the layout, and initData builds
 * the adapter, grid and listener. Each onResume reloads up to 100 entries with cate "1", replacing
 * the adapter data. Network failures are silent; a non-zero code shows the server message when a
 * context is available.
 */
package com.welverex.majiabao.nearby.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.majiabao.nearby.R;
import com.welverex.majiabao.nearby.activity.VestPersonDataActivity;
import com.welverex.majiabao.nearby.adapter.NearbyAllAdapter;
import com.welverex.sns.bean.NearbyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VestNearbyFragment extends BaseFragment {

    private View view;
    RecyclerView rcy_nearby;
    private NearbyAllAdapter nearbyAllAdapter;
    /**
     * Holds the last loaded list; each successful load replaces it rather than appending to it.
     */
    private List<NearbyBean> nearbyBeanList = new ArrayList<>();
    private String cate_id = "0";


    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_nearby_vest, null);
        rcy_nearby = view.findViewById(R.id.rcy_nearby);
        return view;
    }

    @Override
    protected void initData() {
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relayout
        // of its parent when the data changes.
        rcy_nearby.setHasFixedSize(true);
        nearbyAllAdapter = new NearbyAllAdapter();
        nearbyAllAdapter.bindToRecyclerView(rcy_nearby);
        rcy_nearby.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Two columns, with a 12 dp gap converted to pixels for this activity's display.
        rcy_nearby.addItemDecoration(new GridSpacingDecoration(2, DpPxConversion.getInstance().dp2px(getActivity(), 12),false));
        rcy_nearby.setAdapter(nearbyAllAdapter);

        nearbyAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyBean bean = (NearbyBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), VestPersonDataActivity.class);
                // Only the uid is passed to the profile screen, under the key user_uid.
                intent.putExtra("user_uid", bean.getUid());
                startActivity(intent);
            }
        });
    }

    private void getAllList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "100");
        map.put("cate", "1");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response is ignored, just as a failure is.
                if (response != null) {
                    Gson jp = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseBean = jp.fromJson((String) response, type);

                    if ("0".equals(baseBean.getCode())) {
                        // The new list replaces the previous one entirely: for example, a load of
                        // 100 entries followed by one of 60 leaves 60 tiles.
                        nearbyBeanList = baseBean.getData().getList();
                        nearbyAllAdapter.setNewData(nearbyBeanList);
                    } else {
                        // Skips the toast when the fragment is detached and has no context.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", map, "api/Home.Citywide/lists");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the grid each time the user returns from
        // a profile screen. It relies on initData having already created the adapter.
        getAllList();
    }
}
