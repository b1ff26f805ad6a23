/*
 * Shows another user's photo album as a three-column grid and opens a full-screen viewer when a
 * photo is tapped. initView inflates the shared list layout. initData sets up the adapter, grid
 * and click listener, then requests up to 40 photos for the uid given through setUid. The viewer
 * receives a copy of the list holding only image urls, plus the tapped index. Unlike the moments
 * list, the album is fetched once in initData, not on every resume.
 */
package com.welverex.majiabao.nearby.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.majiabao.nearby.R;
import com.welverex.majiabao.nearby.adapter.PersonPhotoOneAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    个人相册页面
 */

public class PersonPhotoFragment extends BaseFragment {
    private RecyclerView rcy_photo;
    private PersonPhotoOneAdapter photoAdapter;
    //对方的uid
    String mUid;
    private ImageView imgV_empty;
    private View view;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_list,null);
        rcy_photo = view.findViewById(R.id.rcy_list);
        imgV_empty = view.findViewById(R.id.imgV_empty);
        return view;
    }

    @Override
    protected void initData() {
        //设置空视图
        imgV_empty.setImageResource(R.mipmap.icon_nearby_album_empty);
        photoAdapter = new PersonPhotoOneAdapter();
        // Starts empty; only a reply with at least one photo replaces the data.
        photoAdapter.setNewData(null);
        photoAdapter.bindToRecyclerView(rcy_photo);

        rcy_photo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rcy_photo.setAdapter(photoAdapter);
        // Three columns, with 10 dp converted to pixels for this activity's display as the gap
        // between cells.
        rcy_photo.addItemDecoration(new GridSpacingDecoration(3, DpPxConversion.getInstance().dp2px(getActivity(), 10),false));

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                //点击打开大图看
                List<MyPhotoItemBean> myPhotoItemBeen = adapter.getData();

                // The adapter position matches the index in the copied list, because the copy
                // keeps the adapter's order.
                browserPhoto(position, myPhotoItemBeen);
            }
        });
        getPhotoList();
    }

    /**
     * 设置传进来的uid
     * @param uid 传进来的uid
     */
    public void setUid(String uid){
        // Must be set before initData, which sends the album request using it.
        this.mUid = uid;
    }

    // 打开图片浏览器
    private void browserPhoto(int position, List<MyPhotoItemBean> myPhotoItemBeen) {

        ComponentName component = new ComponentName(getActivity(), "com.welverex.sns.activity.PhotoViewActivity");
        Intent photoIntent = new Intent();
        photoIntent.setComponent(component);


        // Builds new beans that carry only image_url, so the extra holds just the urls rather than
        // the adapter's own objects. Order is kept, so position still points at the tapped photo.
        ArrayList<MyPhotoItemBean> list = new ArrayList<>();
        for (int j = 0; j < myPhotoItemBeen.size(); j++) {
            MyPhotoItemBean myPhotoItemBean = new MyPhotoItemBean();
            myPhotoItemBean.setImage_url(myPhotoItemBeen.get(j).getImage_url());
            list.add(myPhotoItemBean);
        }

        photoIntent.putExtra("urls", list);
        photoIntent.putExtra("position", position);
        startActivity(photoIntent);
    }


    private void getPhotoList(){
        //相册列表
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", mUid);
        // _request_id "0" with _rows "40" asks for the first batch of up to 40 photos; no further
        // batch is requested.
        map.put("_request_id","0");
        map.put("_rows","40");
        ApiManager.getInstance().request(
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Gson jp = new Gson();
                        Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>(){}.getType();
                        BaseListBean<MyPhotoItemBean> baseListBean = jp.fromJson((String) o,type);
                        if ("0".equals(baseListBean.getCode())){
                            // A reply without a data or list object leaves the views as they are,
                            // neither filling the grid nor showing the empty image.
                            if(baseListBean.getData() != null && baseListBean.getData().getList() != null){
                                List<MyPhotoItemBean> list = baseListBean.getData().getList();
                                // Example: 12 photos fill the grid and hide the empty image; an
                                // empty list shows the empty image and leaves the grid data
                                // untouched.
                                if (list!=null&&list.size()>0){
                                    photoAdapter.setNewData(list);
                                    imgV_empty.setVisibility(View.GONE);
                                }else {
                                    imgV_empty.setVisibility(View.VISIBLE);
                                }


                            }
                        }else {
                            Toast.makeText(getActivity(), baseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                },
                "post",
                map,
                "api/User.Album/lists"

        );
    }
}
