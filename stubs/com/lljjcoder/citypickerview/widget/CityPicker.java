/*
 * Stand-in for lljjcoder's CityPicker: a pop-up of three wheels, province, city and district,
 * over a small shipped list of places.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pops up at the bottom of the activity with a wheel each for province, city and district,
 * turned first to the builder's place. Confirm gives the three names to the listener, cancel
 * tells it so; either closes the pop-up.
 */
public class CityPicker {
    /** Each row: province, city, then the city's districts. */
    private static final String[][] PLACES = {
            {"北京市", "北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"},
            {"上海市", "上海市", "黄浦区", "徐汇区", "静安区", "浦东新区"},
            {"天津市", "天津市", "和平区", "河西区", "南开区"},
            {"重庆市", "重庆市", "渝中区", "江北区", "南岸区", "沙坪坝区"},
            {"广东省", "广州市", "天河区", "越秀区", "海珠区", "荔湾区", "白云区", "番禺区"},
            {"广东省", "深圳市", "福田区", "罗湖区", "南山区", "宝安区"},
            {"广东省", "东莞市", "莞城区", "南城区", "东城区"},
            {"浙江省", "杭州市", "上城区", "拱墅区", "西湖区", "滨江区"},
            {"浙江省", "宁波市", "海曙区", "江北区", "鄞州区"},
            {"江苏省", "南京市", "玄武区", "秦淮区", "鼓楼区"},
            {"江苏省", "苏州市", "姑苏区", "虎丘区", "吴中区"},
            {"湖北省", "武汉市", "江岸区", "武昌区", "洪山区"},
            {"湖南省", "长沙市", "芙蓉区", "天心区", "岳麓区"},
            {"四川省", "成都市", "锦江区", "青羊区", "武侯区"},
            {"陕西省", "西安市", "新城区", "碑林区", "雁塔区"},
            {"山东省", "济南市", "历下区", "市中区", "槐荫区"},
            {"山东省", "青岛市", "市南区", "市北区", "崂山区"},
            {"福建省", "厦门市", "思明区", "湖里区", "集美区"},
    };

    private final Builder builder;
    private final Map<String, Map<String, String[]>> places = new LinkedHashMap<>();
    private OnCityItemClickListener listener;
    private PopupWindow popupWindow;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    private CityPicker(Builder builder) {
        this.builder = builder;
        // Only the few places in PLACES are ever offered, whereas the library reads every
        // province, city and district of China from data it ships.
        for (String[] row : PLACES) {
            Map<String, String[]> cities = places.get(row[0]);
            if (cities == null) {
                cities = new LinkedHashMap<>();
                places.put(row[0], cities);
            }
            String[] districts = new String[row.length - 2];
            System.arraycopy(row, 2, districts, 0, districts.length);
            cities.put(row[1], districts);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = titleButton(context, "取消");
        TextView confirm = titleButton(context, "确定");
        View gap = new View(context);
        titleBar.addView(cancel);
        titleBar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(confirm);
        root.addView(titleBar);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(context, builder.provinceCyclic);
        cityWheel = wheel(context, builder.cityCyclic);
        districtWheel = wheel(context, builder.districtCyclic);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(districtWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);

        List<String> provinces = new ArrayList<>(places.keySet());
        setValues(provinceWheel, provinces, builder.province);
        showCities(builder.city, builder.district);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts(null);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onSelected(selected(provinceWheel), selected(cityWheel), selected(districtWheel));
                }
            }
        });

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(builder.backgroundPop));
        View parent = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView titleButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(builder.textSize);
        button.setTextColor(Color.parseColor(builder.titleTextColor));
        button.setPadding(40, 24, 40, 24);
        return button;
    }

    private NumberPicker wheel(Context context, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setPadding(0, builder.itemPadding, 0, builder.itemPadding);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(builder.textColor);
            wheel.setTextSize(builder.textSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        return wheel;
    }

    private void showCities(String city, String district) {
        List<String> cities = new ArrayList<>(places.get(selected(provinceWheel)).keySet());
        setValues(cityWheel, cities, city);
        showDistricts(district);
    }

    private void showDistricts(String district) {
        String[] districts = places.get(selected(provinceWheel)).get(selected(cityWheel));
        List<String> list = new ArrayList<>();
        for (String name : districts) {
            list.add(name);
        }
        setValues(districtWheel, list, district);
    }

    /**
     * Shows values on the wheel, turned to wanted when it is one of them, else to the first.
     */
    private static void setValues(NumberPicker wheel, List<String> values, String wanted) {
        // The old values must not be longer than the new maximum while it changes.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.size() - 1);
        wheel.setDisplayedValues(values.toArray(new String[values.size()]));
        int index = values.indexOf(wanted);
        wheel.setValue(index < 0 ? 0 : index);
    }

    private static String selected(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    /**
     * Told of the picked place, or that the pick was cancelled.
     */
    public interface OnCityItemClickListener {
        /**
         * @param citySelected province, city and district, in that order
         */
        void onSelected(String... citySelected);

        void onCancel();
    }

    /**
     * The look of the picker and the place it shows first.
     */
    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xA0000000;
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int itemPadding;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Text size in sp, of the title buttons and (from Android 10) the wheels.
         */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Colour of the title buttons, e.g. "#000000".
         */
        public Builder titleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /**
         * Colour behind the wheels' pop-up.
         */
        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /**
         * Colour of the wheel text (from Android 10).
         */
        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder provinceCyclic(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        public Builder cityCyclic(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        public Builder districtCyclic(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        /**
         * Android's wheel always shows three rows, so the count asked for is not used.
         */
        public Builder visibleItemsCount(int visibleItemsCount) {
            return this;
        }

        /**
         * Padding in pixels above and below each wheel.
         */
        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
