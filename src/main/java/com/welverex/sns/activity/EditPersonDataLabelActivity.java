/*
 * Lets the user pick profile tags from three groups set in app config, shown in three
 * LineBreakLayout panels, and posts the picks to the server. initData reads group titles and
 * comma-separated tag lists from AppConfig's "user_tags" entry, and any earlier picks passed as
 * JSON in the "data_type" extra. It preselects those picks and wires each panel's select listener
 * to refresh one combined counter capped at ten. Tapping save gathers each panel's selected labels
 * into a list of three lists, serialises it with Gson and sends it through ApiManager; a response
 * code of "0" closes the screen. Index 0, 1 and 2 of both the config list and the picks list
 * belong to panels one, two and three.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.LineBreakLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EditPersonDataLabelActivity extends BaseActivity {
    @BindView(R.id.tv_select_number)
    TextView tv_select_number;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_one_title)
    TextView tv_one_title;
    @BindView(R.id.tv_two_title)
    TextView tv_two_title;
    @BindView(R.id.tv_three_title)
    TextView tv_three_title;
    @BindView(R.id.layout_one)
    LineBreakLayout layout_one;
    @BindView(R.id.layout_two)
    LineBreakLayout layout_two;
    @BindView(R.id.layout_three)
    LineBreakLayout layout_three;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Earlier picks decoded from the "data_type" extra, one inner list per panel in panel order;
     * it stays null when the extra is empty, which the later null checks rely on.
     */
    private List<List<String>> selectedLabels;

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        List<SystemConfigurationBean.UserLabel> userTags = AppConfig.getInstance().getList("user_tags", SystemConfigurationBean.UserLabel.class);
        String dataType = getIntent().getStringExtra("data_type");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(dataType)) {
            // The anonymous TypeToken subclass keeps the nested generic type for Gson; for example
            // [["a","b"],["c"],[]] yields three lists and the counter shows 3 of 10.
            selectedLabels = gson.fromJson(dataType, new TypeToken<List<List<String>>>() {
            }.getType());
            tv_select_number.setText("已选" + (selectedLabels.get(0).size() + selectedLabels.get(1).size() + selectedLabels.get(2).size()) + "/10");
        }
        // Titles and tag content are read from positions 0 to 2 of the config list, so each panel
        // is tied to the group at the same position.
        if (userTags != null && userTags.size() > 0) {
            tv_one_title.setText(userTags.get(0).getTitle());
            tv_two_title.setText(userTags.get(1).getTitle());
            tv_three_title.setText(userTags.get(2).getTitle());

            layout_one.setBgRes(R.drawable.bg_person_data_one_label);
            layout_one.setSelectColor(R.color.color_FF2E6A);
            // Earlier picks for this panel are applied before its tag list is filled, the same
            // order the other two panels use.
            if (selectedLabels != null && selectedLabels.size() > 0) {
                layout_one.setLableSelected(selectedLabels.get(0));
            }
            String content = userTags.get(0).getContent();
            if (!TextUtils.isEmpty(content)) {
                // Splitting on commas turns, for example, "music,travel,film" into three labels;
                // null or empty content leaves the panel without labels.
                String[] split_one = content.split(",");
                List<String> labels_one = new ArrayList<>();
                Collections.addAll(labels_one, split_one);
                layout_one.setLabels(labels_one, false);
            }
            // Each selection recounts the picks across all three panels, so the counter and the
            // cap cover the whole screen. At 10 or more, clicks are turned off on every panel;
            // below that they are turned on again.
            layout_one.setOnSelectListener(new LineBreakLayout.OnSelectListener() {
                @Override
                public void onSelect() {
                    tv_select_number.setText("已选" + (layout_one.getSelectedLables().size() + layout_two.getSelectedLables().size() + layout_three.getSelectedLables().size()) + "/10");
                    if (layout_one.getSelectedLables().size() + layout_two.getSelectedLables().size() + layout_three.getSelectedLables().size() >= 10) {
                        layout_one.setClick(false);
                        layout_two.setClick(false);
                        layout_three.setClick(false);
                    } else {
                        layout_one.setClick(true);
                        layout_two.setClick(true);
                        layout_three.setClick(true);
                    }
                }
            });

            // The second panel gets its own background and highlight colour and is otherwise built
            // the same way as the first.
            layout_two.setBgRes(R.drawable.bg_person_data_two_label);
            layout_two.setSelectColor(R.color.color_05A7FF);
            String content_two = userTags.get(1).getContent();
            if (selectedLabels != null && selectedLabels.size() > 1) {
                layout_two.setLableSelected(selectedLabels.get(1));
            }
            if (!TextUtils.isEmpty(content_two)) {
                String[] split_Two = content_two.split(",");
                List<String> labels_two = new ArrayList<>();
                Collections.addAll(labels_two, split_Two);
                layout_two.setLabels(labels_two, false);
            }
            // Same recount-and-cap logic as panel one; the three listener copies must be kept in
            // step.
            layout_two.setOnSelectListener(new LineBreakLayout.OnSelectListener() {
                @Override
                public void onSelect() {
                    tv_select_number.setText("已选" + (layout_one.getSelectedLables().size() + layout_two.getSelectedLables().size() + layout_three.getSelectedLables().size()) + "/10");
                    if (layout_one.getSelectedLables().size() + layout_two.getSelectedLables().size() + layout_three.getSelectedLables().size() >= 10) {
                        layout_one.setClick(false);

                        layout_two.setClick(false);
                        layout_three.setClick(false);
                    } else {
                        layout_one.setClick(true);

                        layout_two.setClick(true);
                        layout_three.setClick(true);
                    }
                }
            });


            // The third panel, built from config position 2 and earlier-pick list 2.
            layout_three.setBgRes(R.drawable.bg_person_data_three_label);
            layout_three.setSelectColor(R.color.color_4CAF80);
            String content_three = userTags.get(2).getContent();
            if (selectedLabels != null && selectedLabels.size() > 2) {
                layout_three.setLableSelected(selectedLabels.get(2));
            }
            if (!TextUtils.isEmpty(content_three)) {
                String[] split_three = content_three.split(",");
                List<String> labels_three = new ArrayList<>();
                Collections.addAll(labels_three, split_three);
                layout_three.setLabels(labels_three, false);
            }
            layout_three.setOnSelectListener(new LineBreakLayout.OnSelectListener() {
                @Override
                public void onSelect() {
                    tv_select_number.setText("已选" + (layout_one.getSelectedLables().size() + layout_two.getSelectedLables().size() + layout_three.getSelectedLables().size()) + "/10");
                    if (layout_one.getSelectedLables().size() + layout_two.getSelectedLables().size() + layout_three.getSelectedLables().size() >= 10) {
                        layout_one.setClick(false);

                        layout_two.setClick(false);
                        layout_three.setClick(false);
                    } else {
                        layout_one.setClick(true);

                        layout_two.setClick(true);
                        layout_three.setClick(true);
                    }
                }
            });

            // Applies the cap to the preloaded picks: if they already total 10 or more (for
            // example 4+3+3), every panel starts with clicks off, as the listeners would leave
            // them after a selection.
            if (selectedLabels != null && selectedLabels.size() > 2 && selectedLabels.get(0).size() + selectedLabels.get(1).size() + selectedLabels.get(2).size() >= 10) {
                layout_one.setClick(false);
                layout_two.setClick(false);
                layout_three.setClick(false);
            }
        }


    }

    /**
     * Builds a JSON array such as [["a"],[],["x","y"]] and sends it under the key "user_tags". A
     * panel with no picks still adds an empty list, so positions stay lined up with the groups.
     */
    @OnClick(R.id.tv_save)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            List<List<String>> labels = new ArrayList<>();
            labels.add(layout_one.getSelectedLables());
            labels.add(layout_two.getSelectedLables());
            labels.add(layout_three.getSelectedLables());
            Gson gson = new Gson();
            String label = gson.toJson(labels);
            // Writes the outgoing payload to the log at error level under the tag "TAG".
            Log.e("TAG", "user_tags=" + label);
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_tags", label);
            updateUserTags(params);
        }


    }

    /**
     * Posts the tags and parses the raw response as BaseBean<UserInfoBean>. Code "0" shows a
     * success toast and closes the screen; any other code shows the server's message and keeps the
     * screen open.
     */
    private void updateUserTags(HashMap<String, Object> params) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(response.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(EditPersonDataLabelActivity.this, "保存成功");
                    finish();
                } else {
                    ToastUtils.show(EditPersonDataLabelActivity.this, baseBean.getMsg());
                }
            }

            // Failures keep the screen open and show a message to the user.
            @Override
            public void onFail(Object error) {
                ToastUtils.show(EditPersonDataLabelActivity.this, "保存失败");
            }
        }, "post", params, "http://api.example/api/User.Info/update");

    }

    /**
     * The back icon closes the screen without saving.
     */
    @OnClick({R.id.iv_back})
    public void close() {
        this.finish();
    }

    /**
     * Layout resource this screen inflates.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_person_data_label;
    }
}
