/*
 * A bottom dialog with two NumberPicker wheels over the static AREAS table. The province wheel's
 * value is the AREAS row index, and the city wheel's value is the city's position in that row
 * minus one. The constructor fills the province wheel, selects the given province (or row 0),
 * fills the cities for it, selects the given city if found, and then shows the dialog itself.
 * Turning the province wheel rebuilds the city wheel at that province's first city. Confirm maps
 * both wheel values back into AREAS and hands the listener new beans holding those names.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.welverex.sns.R;
import com.welverex.sns.bean.PickerHometownBean;

/**
 * Bottom dialog with province and city wheels over China's provinces and their prefecture-level
 * cities, shown as soon as it is created and starting at the given province and city when they
 * are in the list.
 */
public class HometownPickerDialog extends Dialog {

    /** Receives the picked province and city. */
    public interface OnHometownSelectedListener {
        /**
         * Called once per confirm click, after the dialog is dismissed.
         */
        void onHometownSelected(PickerHometownBean provinceBean, PickerHometownBean cityBean);
    }

    /** Each entry is a province followed by its cities. */
    private static final String[][] AREAS = {
            {"北京", "北京"},
            {"天津", "天津"},
            {"上海", "上海"},
            {"重庆", "重庆"},
            {"河北", "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水"},
            {"山西", "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁"},
            {"内蒙古", "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布", "兴安盟", "锡林郭勒盟", "阿拉善盟"},
            {"辽宁", "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛"},
            {"吉林", "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边"},
            {"黑龙江", "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化", "大兴安岭"},
            {"江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁"},
            {"浙江", "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水"},
            {"安徽", "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城"},
            {"福建", "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德"},
            {"江西", "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶"},
            {"山东", "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州", "聊城", "滨州", "菏泽"},
            {"河南", "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店", "济源"},
            {"湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施", "仙桃", "潜江", "天门", "神农架"},
            {"湖南", "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西"},
            {"广东", "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮"},
            {"广西", "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左"},
            {"海南", "海口", "三亚", "三沙", "儋州", "五指山", "琼海", "文昌", "万宁", "东方"},
            {"四川", "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳", "阿坝", "甘孜", "凉山"},
            {"贵州", "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁", "黔西南", "黔东南", "黔南"},
            {"云南", "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧", "楚雄", "红河", "文山", "西双版纳", "大理", "德宏", "怒江", "迪庆"},
            {"西藏", "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里"},
            {"陕西", "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛"},
            {"甘肃", "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南", "临夏", "甘南"},
            {"青海", "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西"},
            {"宁夏", "银川", "石嘴山", "吴忠", "固原", "中卫"},
            {"新疆", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "巴音郭楞", "阿克苏", "克孜勒苏", "喀什", "和田", "伊犁", "塔城", "阿勒泰", "石河子"},
            {"台湾", "台北", "新北", "桃园", "台中", "台南", "高雄", "基隆", "新竹", "嘉义"},
            {"香港", "香港"},
            {"澳门", "澳门"},
    };

    /**
     * Its value is a row index into AREAS.
     */
    private final NumberPicker provincePicker;
    /**
     * Its value is one less than the city's index in its AREAS row, because index 0 holds the
     * province.
     */
    private final NumberPicker cityPicker;
    /**
     * Null until set; a confirm click then only dismisses.
     */
    private OnHometownSelectedListener listener;

    public HometownPickerDialog(Context context, String province, String city) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_hometown_picker);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity and full width make the dialog sit as a sheet along the bottom of the
            // screen. Both are skipped if there is no window.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        provincePicker = findViewById(R.id.np_province);
        cityPicker = findViewById(R.id.np_city);

        String[] provinces = new String[AREAS.length];
        // Stays 0, the first row, when province is null or not in the table. Calling equals on the
        // table entry means a null province just fails to match.
        int provinceIndex = 0;
        for (int i = 0; i < AREAS.length; i++) {
            provinces[i] = AREAS[i][0];
            if (AREAS[i][0].equals(province)) {
                provinceIndex = i;
            }
        }
        setValues(provincePicker, provinces);
        // Runs after setValues, so the wheel's range already covers the index.
        provincePicker.setValue(provinceIndex);
        // showCities selects city 0, and the search below can then move it to the given city.
        showCities(provinceIndex);
        String[] cities = AREAS[provinceIndex];
        // Starts at 1 to skip the province name, so row index i becomes wheel value i - 1. In the
        // 江苏 row, 苏州 is at index 5 and becomes value 4.
        for (int i = 1; i < cities.length; i++) {
            if (cities[i].equals(city)) {
                cityPicker.setValue(i - 1);
            }
        }
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each new province rebuilds the city list, so the previous city choice is
                // dropped.
                showCities(newVal);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels still hold their values after dismiss, so reading them below is
                // unaffected.
                dismiss();
                if (listener != null) {
                    // The province value selects the row, and the city value + 1 undoes the
                    // offset: 江苏 with city value 4 gives 苏州.
                    String[] area = AREAS[provincePicker.getValue()];
                    listener.onHometownSelected(new PickerHometownBean(area[0]),
                            new PickerHometownBean(area[cityPicker.getValue() + 1]));
                }
            }
        });
        // Shown from the constructor, so callers do not call show(). A listener set right
        // afterwards still applies to the confirm click.
        show();
    }

    public void setOnHometownSelectedListener(OnHometownSelectedListener listener) {
        this.listener = listener;
    }

    private void showCities(int provinceIndex) {
        String[] area = AREAS[provinceIndex];
        // The row minus its province entry. Every AREAS row has at least one city, so this is
        // never empty; a one-city row such as 北京 gives a single-item wheel.
        String[] cities = new String[area.length - 1];
        System.arraycopy(area, 1, cities, 0, cities.length);
        setValues(cityPicker, cities);
        // Resets to the first city each time.
        cityPicker.setValue(0);
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // The names must be cleared before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Values 0 to n-1 index the array, so the displayed array's length matches the range.
        picker.setMaxValue(values.length - 1);
        // Names are set after the range, so their count already equals max - min + 1.
        picker.setDisplayedValues(values);
        // Without wrapping, scrolling stops at the first and last entries instead of looping
        // round.
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's inner text field, so entries are picked by scrolling rather
        // than typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }
}
