/*
 * Turns each text-valued cluster item into an AMap marker icon by inflating an Android layout,
 * filling it in and converting it to a BitmapDescriptor. The base overlay calls getBitmapDes,
 * which unpacks the item and passes it to one of two getMarkerView overloads, chosen by whether
 * the item has a type. The layout depends on three inputs, checked in order: whether the value is
 * the "lack" sentinel, the type code, and the army flag. Army items of type "19" also get an image
 * chosen by station name and, for some names, by the current day. The textCriteria field, set
 * through setTextCriteria, decides whether value text uses the warn color or the normal color.
 */
package com.fensarel.nwapp.map.cluster.anytime;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.map.cluster.TextCriteria;
import com.fensarel.nwapp.util.DateUtils;

import java.util.List;

/**
 * Supplies only the icon-building step to the generic cluster overlay. The type parameter fixes
 * which item class getBitmapDes receives. mContext, used below for inflation and for resources,
 * comes from the superclass.
 */
public class TextAnyTimeMarkerClusterOverlay extends AnyTimeElementClusterOverlay<TextAnyTimeElementItem> {

    /**
     * Shared by both getMarkerView overloads and read on every call. While it is null, no value is
     * ever colored as a warning. Once it is set, each value other than "lack" is passed to
     * overNormal to pick its color.
     */
    private TextCriteria textCriteria;

    /**
     * Starts with no items; the size and context go straight to the superclass.
     */
    public TextAnyTimeMarkerClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    /**
     * Same as the other constructor, but it also hands an initial item list to the superclass.
     * textCriteria is still null at this point, so any icon built before setTextCriteria is called
     * takes the no-criteria paths.
     */
    public TextAnyTimeMarkerClusterOverlay(AMap aMap, List<TextAnyTimeElementItem> itemList, int clusterSize, Context context) {
        super(aMap, itemList, clusterSize, context);
    }

    /**
     * Builds one marker icon per item. The item's own fields drive the layout choice, while the
     * station name and number come from its SurfAnyTimeData. Example: an item with a null type and
     * text "12.5" takes the five-argument overload and yields a plain text marker showing 12.5.
     */
    @Override
    protected BitmapDescriptor getBitmapDes(TextAnyTimeElementItem textAnyTimeElementItem) {
        // The empty defaults keep name and sid non-null when the item carries no SurfAnyTimeData.
        // The station TextViews are then given "", and no venue case in the name switches can
        // match.
        String sid = "";
        String name = "";
        SurfAnyTimeData surfAnyTimeData = textAnyTimeElementItem.getSurfAnyTimeData();
        if (surfAnyTimeData != null) {
            name = surfAnyTimeData.getName();
            sid = surfAnyTimeData.getSid();
        }
        String value = textAnyTimeElementItem.getText();
        String type = textAnyTimeElementItem.getType();
        boolean showStationName = textAnyTimeElementItem.isShowStationName();
        boolean showStationNum = textAnyTimeElementItem.isShowStationNum();
        boolean army = textAnyTimeElementItem.isArmy();

        // TextUtils.isEmpty is true for both null and "". Either value sends the item down the
        // simpler overload, which ignores type and army entirely.
        if (TextUtils.isEmpty(type)) {
            return BitmapDescriptorFactory.fromView(getMarkerView(value, name, sid, showStationName, showStationNum));
        } else {
            // Only this path can reach the star, triangle and per-venue image layouts.
            return BitmapDescriptorFactory.fromView(getMarkerView(value, type, name, sid, showStationName, showStationNum, army));
        }
    }

    /**
     * Builds the view for an item that has a type. The outer split is whether textCriteria is
     * present. Inside each half, a "lack" value gets a red-family layout with the value hidden,
     * and any other value gets a blue or text layout with value, name and number filled in. Both
     * halves pick layouts identically and differ only in how the value is colored. Inflating with
     * a null parent means the root's layout_* attributes are not resolved against any parent
     * before fromView renders the view.
     */
    private View getMarkerView(String text, String type, String name, String stationNum, boolean showStationName, boolean showStationNum, boolean army) {
        View view = null;

        if (textCriteria != null) {// 有标准
            // Putting the literal first means a null text makes equals return false, so null is
            // handled as an ordinary value and takes the not-lack branch.
            if ("lack".equals(text)) {// 缺测

                if ("1".equals(type)) {// 红色星级点

                    // Star layouts are used for type "1" regardless of the army flag.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);

                } else if ("19".equals(type)) {

                    // For army items the red layout is reused and only its iv_marker image is
                    // replaced. The layout must define both iv_marker and tv_marker_value, because
                    // both are looked up and used without a null check.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    ImageView imageView = view.findViewById(R.id.iv_marker);
                    if (army) {

                        // Picks the image by exact station name. Several names share one image. A
                        // name that matches no case, including the "" used when data is missing,
                        // keeps the image the layout declares.
                        switch (name) {
                            case "东湖高新射击场":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "武汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "汉阳沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "江汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "理工大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "华中科大":
                                imageView.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "软件职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "商学院":
                                // The current day is formatted as a zero-padded year-month-day
                                // string; for such strings, String.compareTo order equals calendar
                                // order. A positive result means today sorts before the cutoff, so
                                // the first image shows up to the day before the cutoff and the
                                // second from the cutoff day on. Example: if only the last day
                                // digit differs, with the cutoff ending in 1 and today in 0,
                                // compareTo returns '1' minus '0', which is 1, and the first image
                                // is used.
                                if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "城市职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "天外天高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "驿山高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "蔡甸国防园":
                                // Uses the same before/after split as the case above: the first
                                // image up to the day before the cutoff, the second from the
                                // cutoff day onward. The choice is baked into the bitmap, so a new
                                // day changes the icon only when a new descriptor is built.
                                if ("2019-10-19".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "天子山教育基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖帆船基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            // Splits the calendar three ways around one cutoff. Days after it use
                            // the first image and the cutoff day itself uses the second. Days
                            // before it reach the third test, whose cutoff is later, so that test
                            // is then always positive.
                            case "东西湖体育中心":
                                // Each of these three date checks reads the clock again. Every day
                                // meets one of them.
                                if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) == 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "梁子湖":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "欢乐谷":
                                // This comparison runs the other way from the other date cases. A
                                // negative result means today sorts after the cutoff, so the first
                                // image appears only from the day after the cutoff. The cutoff day
                                // and all earlier days get the second image.
                                if ("2019-10-22".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "海工大木兰校区":
                                imageView.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "汉口文体中心":
                                imageView.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "东湖浮标站":
                                imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            // These two names change no image, so they behave like unmatched names
                            // and keep the layout's own image.
                            case "东湖湖心亭":
                                break;
                            case "军运村":
                                break;
                        }

                    } else {
                        // Non-army items of type "19" get the triangle layout instead of a
                        // per-venue image.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    }

                } else {// 普通红色点

                    // Any type other than "1" and "19", including codes not listed anywhere, lands
                    // on this layout.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }

                // Every layout reachable on this "lack" path must define tv_marker_value. Hiding
                // it leaves an icon with no value. The name and number views are neither filled
                // nor hidden here, so they show whatever their layout declares.
                TextView tvText = view.findViewById(R.id.tv_marker_value);
                tvText.setVisibility(View.GONE);
            } else {// 没缺测

                if ("1".equals(type)) {// 蓝色星级点

                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);

                } else if ("19".equals(type)) {

                    if (army) {

                        // On the not-lack path, army items use the plain text layout with its
                        // iv_marker image replaced. The lack path instead replaces the image
                        // inside the red layout.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                        ImageView imageView = view.findViewById(R.id.iv_marker);
                        // This is the same name-to-image table as in the lack branch. The method
                        // holds four copies of it, so the icon for a given venue stays the same
                        // across branches only while all four copies match.
                        switch (name) {
                            case "东湖高新射击场":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "武汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "汉阳沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "江汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "理工大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "华中科大":
                                imageView.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "软件职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "商学院":
                                // Positive while today sorts before the cutoff. From the cutoff
                                // day on, the second image is shown.
                                if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "城市职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "天外天高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "驿山高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "蔡甸国防园":
                                // The first image is used up to the day before the cutoff, and the
                                // second from the cutoff day itself.
                                if ("2019-10-19".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "天子山教育基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖帆船基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            // Three-way split around one cutoff: after it, on it, and before it.
                            // In the last case, the later cutoff in the third test is always
                            // greater than today.
                            case "东西湖体育中心":
                                // Three date checks against the clock; every day meets one.
                                if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) == 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "梁子湖":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "欢乐谷":
                                // A negative result means today is past the cutoff. The cutoff day
                                // and earlier days fall to the else branch.
                                if ("2019-10-22".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "海工大木兰校区":
                                imageView.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "汉口文体中心":
                                imageView.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "东湖浮标站":
                                imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            // No image change for these names; the layout's default image stays.
                            case "东湖湖心亭":
                                break;
                            case "军运村":
                                break;
                        }

                    } else {
                        // Non-army type "19" on the not-lack path uses the blue triangle layout.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                    }

                } else {// 普通蓝色点

                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }

                // These three ids are looked up in whichever layout was inflated above, so the
                // star, triangle and text layouts must all define them. findViewById returns null
                // for a missing id, and the setter calls below would then throw.
                TextView tvName = view.findViewById(R.id.tv_station_name);
                TextView tvNum = view.findViewById(R.id.tv_station_num);
                TextView tvValue = view.findViewById(R.id.tv_marker_value);

                // overNormal receives the raw display text. Only its boolean result is used, and
                // it selects between the warn and normal color resources.
                if (textCriteria.overNormal(text)) {// 超标

                    tvValue.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {// 未超标

                    tvValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                // The name and number text is filled even when a flag hides the view. GONE also
                // removes the view from layout, so the rendered bitmap shrinks instead of keeping
                // blank space.
                tvName.setText(name);
                tvNum.setText(stationNum);
                if (showStationName) tvName.setVisibility(View.VISIBLE);
                else tvName.setVisibility(View.GONE);
                if (showStationNum) tvNum.setVisibility(View.VISIBLE);
                else tvNum.setVisibility(View.GONE);
                // The value is shown exactly as it arrives, with no formatting or unit added.
                tvValue.setText(text);
            }
        } else {// 没标准

            // Chooses layouts exactly as the criteria branch does. Without criteria, the only
            // difference on the lack path is that nothing is compared.
            if ("lack".equals(text)) {// 缺测

                if ("1".equals(type)) {// 红色星级点

                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);

                } else if ("19".equals(type)) {

                    if (army) {

                        // The red layout here must also define iv_marker, since the venue image is
                        // set on it directly.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                        ImageView imageView = view.findViewById(R.id.iv_marker);
                        // Third copy of the venue-image table. Names outside it keep the red
                        // layout's own image.
                        switch (name) {
                            case "东湖高新射击场":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "武汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "汉阳沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "江汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "理工大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "华中科大":
                                imageView.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "软件职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "商学院":
                                // The first image is used while today sorts before the cutoff, and
                                // the second from the cutoff day on.
                                if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "城市职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "天外天高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "驿山高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "蔡甸国防园":
                                // The before/after split by string comparison of the formatted
                                // current day.
                                if ("2019-10-19".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "天子山教育基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖帆船基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            // Three-way split around one cutoff. The third test only runs for days
                            // before the cutoff, where it always holds.
                            case "东西湖体育中心":
                                // Every day meets one of the three date checks.
                                if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) == 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "梁子湖":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "欢乐谷":
                                // A negative result means today is after the cutoff. On or before
                                // the cutoff, the else image is used.
                                if ("2019-10-22".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "海工大木兰校区":
                                imageView.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "汉口文体中心":
                                imageView.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "东湖浮标站":
                                imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            // These two cases leave the layout's image unchanged.
                            case "东湖湖心亭":
                                break;
                            case "军运村":
                                break;
                        }

                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    }

                } else {// 普通红色点

                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }

                // Hides the value as the criteria branch does. Name and number are left as the
                // layout declares them.
                TextView textView = view.findViewById(R.id.tv_marker_value);
                textView.setVisibility(View.GONE);
            } else {// 没缺测

                if ("1".equals(type)) {// 蓝色星级点

                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);

                } else if ("19".equals(type)) {

                    if (army) {

                        // Army items with real values use the text layout and get their image from
                        // the table below.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                        ImageView imageView = view.findViewById(R.id.iv_marker);
                        // Fourth copy of the venue-image table, matched on the exact name string.
                        switch (name) {
                            case "东湖高新射击场":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "武汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "汉阳沙排中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "江汉大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "理工大学":
                                imageView.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "华中科大":
                                imageView.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "软件职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "商学院":
                                // While today sorts before the cutoff the first image is used;
                                // otherwise the second.
                                if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "城市职院":
                                imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "天外天高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "驿山高尔夫":
                                imageView.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "蔡甸国防园":
                                // Same cutoff test: earlier days get the first image, and the
                                // cutoff day and later days get the second.
                                if ("2019-10-19".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "天子山教育基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖帆船基地":
                                imageView.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            // Every day falls into one of the three images: after, on, or before
                            // the cutoff.
                            case "东西湖体育中心":
                                // Every day meets one of the three date checks.
                                if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) == 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "梁子湖":
                                imageView.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "欢乐谷":
                                // The first image appears only on days after the cutoff.
                                if ("2019-10-22".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    imageView.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "海工大木兰校区":
                                imageView.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "汉口文体中心":
                                imageView.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "东湖浮标站":
                                imageView.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            // No image is set for these names.
                            case "东湖湖心亭":
                                break;
                            case "军运村":
                                break;
                        }

                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                    }

                } else {// 普通蓝色点

                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }

                TextView tvName = view.findViewById(R.id.tv_station_name);
                TextView tvNum = view.findViewById(R.id.tv_station_num);
                TextView tvValue = view.findViewById(R.id.tv_marker_value);
                // Without criteria, every shown value gets the normal color, so no value on this
                // path can appear as a warning.
                tvValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                tvName.setText(name);
                tvNum.setText(stationNum);
                // Visibility follows the item's flags alone, and each marker gets its own view, so
                // one item's settings never carry over to another.
                if (showStationName) tvName.setVisibility(View.VISIBLE);
                else tvName.setVisibility(View.GONE);
                if (showStationNum) tvNum.setVisibility(View.VISIBLE);
                else tvNum.setVisibility(View.GONE);
                tvValue.setText(text);
            }
        }

        return view;
    }

    /**
     * Used when the item has no type. Only two layouts are possible: red for "lack" and text for
     * everything else. The type, the army flag, the venue images and the date checks are never
     * consulted.
     */
    private View getMarkerView(String text, String name, String stationNum, boolean showStationName, boolean showStationNum) {
        View view = null;

        if (textCriteria != null) {// 有标准
            if ("lack".equals(text)) {// 缺测

                // The red layout's value view is hidden, leaving a bare red icon. Name and number
                // are not filled on this path.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                TextView tvText = view.findViewById(R.id.tv_marker_value);
                tvText.setVisibility(View.GONE);
            } else {// 没缺测

                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tvValue = view.findViewById(R.id.tv_marker_value);
                TextView tvName = view.findViewById(R.id.tv_station_name);
                TextView tvNum = view.findViewById(R.id.tv_station_num);

                // Same coloring rule as the typed overload: the warn color when overNormal returns
                // true, the normal color otherwise.
                if (textCriteria.overNormal(text)) {// 超标

                    tvValue.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {// 未超标

                    tvValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tvName.setText(name);
                tvNum.setText(stationNum);
                // GONE removes the view from the rendered bitmap, so a marker showing neither name
                // nor number is just the value.
                if (showStationName) tvName.setVisibility(View.VISIBLE);
                else tvName.setVisibility(View.GONE);
                if (showStationNum) tvNum.setVisibility(View.VISIBLE);
                else tvNum.setVisibility(View.GONE);
                tvValue.setText(text);
            }
        } else {// 没标准

            if ("lack".equals(text)) {// 缺测

                // With or without criteria, a "lack" value looks the same, because nothing is
                // compared on this path.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                TextView textView = view.findViewById(R.id.tv_marker_value);
                textView.setVisibility(View.GONE);
            } else {// 没缺测

                // Unlike the typed overload, this branch never sets the value color, so the text
                // keeps whatever color layout_text_marker declares.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tvValue = view.findViewById(R.id.tv_marker_value);
                TextView tvName = view.findViewById(R.id.tv_station_name);
                TextView tvNum = view.findViewById(R.id.tv_station_num);
                tvName.setText(name);
                tvNum.setText(stationNum);
                if (showStationName) tvName.setVisibility(View.VISIBLE);
                else tvName.setVisibility(View.GONE);
                if (showStationNum) tvNum.setVisibility(View.VISIBLE);
                else tvNum.setVisibility(View.GONE);
                // Setting the text after the visibility calls has no effect on order, because the
                // view is only rendered once fromView is called.
                tvValue.setText(text);
            }
        }

        return view;
    }

    /**
     * Only stores the reference. getBitmapDes reads it on each call, so the change applies to
     * descriptors built afterward. Passing null sends both overloads back to their no-criteria
     * paths.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
