/*
 * Builds the marker images for a point-clustering overlay on an AMap map. For each
 * TextElementItem, the overridden getBitmapDes takes a station name, code and level from whichever
 * data bean the item carries. It then hands them to one of three view builders and turns the
 * resulting Android view into a BitmapDescriptor. The builders choose a layout from the reading
 * text, the type and the station name, fill in the labels and colour the reading using the
 * TextCriteria given through setTextCriteria. The total-cloud builder also loads a numbered PNG
 * from the app assets through the AssetManager taken in the constructors.
 */
package com.fensarel.nwapp.map.cluster.single;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp.bean.live.StPptnR;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.live.autostation.DsStationBean;
import com.fensarel.nwapp.map.cluster.TextCriteria;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.virus.VirusDataBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 支持显示文字标记的 marker 以及点聚合
 */

public class TextMarkerClusterOverlay extends ElementClusterOverlay<TextElementItem> {
    /**
     * Optional rule for the warn or normal colour of the reading. It stays null until
     * setTextCriteria is called, and each builder splits on it: the non-null branch calls
     * overNormal, while the null branch never touches it, so no other null check is needed.
     */
    private TextCriteria textCriteria;
    /**
     * Taken from the context in both constructors and read only by getImageFromAssetsFile. It is
     * therefore always set before any total-cloud icon is loaded.
     */
    private AssetManager assetManager;

    /**
     * Starts the overlay without items. It passes map, cluster size and context to the parent and
     * keeps the context's assets for later icon loading.
     */
    public TextMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
        assetManager = context.getAssets();
    }

    /**
     * Same as the other constructor, but hands an initial item list to the parent as well.
     */
    public TextMarkerClusterOverlay(AMap amap, List<TextElementItem> textMarkerList, int clusterSize, Context context) {
        super(amap, textMarkerList, clusterSize, context);
        assetManager = context.getAssets();
    }

    /**
     * Turns one item into its marker image. The label values are gathered first, and then one of
     * three builders is chosen from the type and the total-cloud flag.
     */
    @Override
    protected BitmapDescriptor getBitmapDes(TextElementItem markItem) {
        // The labels start as empty strings rather than null. When the item carries none of the
        // known beans, the builders' name.contains and level tests then see "" and fall to their
        // default branches instead of throwing.
        String level = "";
        String name = "";
        String code = "";
        // The reading shown on the marker. Every builder treats the exact text "lack" as missing
        // data and hides the reading for it.
        String text = markItem.getText();
        // Only two values are tested by name in the typed builder, "1" and "19". Any other
        // non-empty type takes that builder's plain-layout branches.
        String type = markItem.getType();
        // These flags are only passed along. Which of them a builder honours depends on the branch
        // it takes; the typed builder, for example, never receives isShowText.
        boolean isShowName = markItem.isShowStationName();
        boolean isShowNumber = markItem.isShowStationNum();
        boolean isShowText = markItem.isShowText();
        boolean isArmy = markItem.isArmy();
        boolean isTotalCloud = markItem.isTotalCloud();

        // The first non-null bean in this order wins, and later beans are ignored even if set.
        // StPptnR, SpecialElementDataBean and DsStationBean supply no level, so for them level
        // stays "" and the level "24" tests in the builders always choose the second station icon.
        if (markItem.getSurfData() != null) {
            SurfData surfData = markItem.getSurfData();
            name = surfData.getName();
            level = surfData.getLevel();
            code = surfData.getSid();
        } else if (markItem.getData() != null) {
            StaInfoEntity dsStaInfo = markItem.getData();
            level = dsStaInfo.getLevel();
            name = dsStaInfo.getName();
            code = dsStaInfo.getSid();
        } else if (markItem.getStPptnRdata() != null) {
            StPptnR stPptnR = markItem.getStPptnRdata();
            name = stPptnR.getStnm();
            code = stPptnR.getStcd();
        } else if (markItem.getElementDataBean() != null) {
            SpecialElementDataBean elementDataBean = markItem.getElementDataBean();
            name = elementDataBean.getStaName();
            code = elementDataBean.getStaid();
        } else if (markItem.getSurfComprehData() != null) {
            SurfComprehData surfComprehData = markItem.getSurfComprehData();
            level = surfComprehData.getLevel();
            name = surfComprehData.getName();
            code = surfComprehData.getSid();
        } else if (markItem.getDsStationBean() != null) {
            DsStationBean dsStationBean = markItem.getDsStationBean();
            name = dsStationBean.getStation_Name();
            code = dsStationBean.getStation_Id_C();
        } else if (markItem.getVirusDataBean() != null) {
            VirusDataBean virusDataBean = markItem.getVirusDataBean();
            level = virusDataBean.getLevel();
            name = virusDataBean.getName();
            code = virusDataBean.getSid();
        }


        // An empty or null type selects one of the two icon-less builders, chosen by the
        // total-cloud flag. Any non-empty type goes to the typed builder.
        BitmapDescriptor bitmapDescriptor;
        if (TextUtils.isEmpty(type)) {//不带图标

            if (isTotalCloud) {//总云量

                // fromView renders the finished view into the marker image. The view itself is a
                // local object and is not kept by this class after the call.
                bitmapDescriptor = BitmapDescriptorFactory.fromView(getTotalCloudMarkerView(level, text, name, code, isShowName,
                        isShowNumber, isArmy, isShowText));

            } else {//带数字

                // The icon-less builder, used for ordinary readings. It honours isShowText, unlike
                // the typed builder.
                bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(level, text, name, code, isShowName,
                        isShowNumber, isArmy, isShowText));
            }
        } else {//带图标

            // The typed builder takes no isShowText argument, so for typed items the reading is
            // written into its label whenever that label is filled at all.
            bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(level, text, type, name, code, isShowName,
                    isShowNumber, isArmy));
        }

        // Never null here, because every branch above assigns it.
        return bitmapDescriptor;
    }

    /**
     * Builds the marker for items with a type. The criteria and no-criteria halves choose the same
     * layouts: "lack" gives a red layout with the reading hidden, and a 移动气象台 name gives the gif
     * layout. Otherwise type "1" gives a star, type "19" gives a per-venue icon for army items or
     * a triangle for the rest, and any other type gives the plain text layout. The halves differ
     * only in reading colour and in the class used for the gif icon.
     */
    private View getMarkerView(String level, String text, String type, String name, String code,
                               boolean isShowName, boolean isShowNumber, boolean isArmy) {
        View view = null;
        // With a criteria set, the reading may get the warn colour. The else half builds the same
        // layouts but always uses the normal colour.
        if (textCriteria != null) {
            // "lack".equals is used so that a null text falls through to the other branches
            // instead of throwing. The red layout inflated first is kept only for a 移动气象台 name;
            // every type branch below inflates its own layout in its place.
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                // The 移动气象台 substring is tested before the type, so such a name overrides any
                // type. If name were null, contains would throw here.
                if (name.contains("移动气象台")) {
                    ImageView iv = view.findViewById(R.id.iv_marker);
                    // TextUtils.isEmpty is true for null, so this guard keeps level.equals from
                    // running on null. Level "24" picks ic_station_bxz, and every other level,
                    // including "", picks station_yjc.
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    // Changing the params object alone does not resize the view. setLayoutParams
                    // applies the DisplayUtil.dip2px value for 40 to both width and height before
                    // the view is rendered.
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                } else if ("1".equals(type)) {
                    // Type "1" uses the red star layout, and the hide step after these branches
                    // removes its reading.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    // Type "19" inflates the red layout first, so iv is bound to its icon. Army
                    // items then swap that icon by venue name, and non-army items discard this
                    // view for the red triangle layout.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);

                    ImageView iv = view.findViewById(R.id.iv_marker);
                    if (isArmy) {
                        // A switch on a String calls name.hashCode, so a null name would throw
                        // here. Names with no case keep the layout's own icon. Each case sets one
                        // fixed icon, except four venues whose icon depends on the current day.
                        switch (name) {
                            // This case and the last one only break, so these two venues show the
                            // icon defined in the inflated layout.
                            case "军运村":
                                break;
                            case "东湖高新射击场":
                                iv.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                            case "江汉大学":
                            case "汉阳沙排中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "驿山高尔夫":
                            case "天外天高尔夫":
                                iv.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "华中科大":
                                iv.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                iv.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "武汉大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "软件职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "理工大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "城市职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "商学院":
                                // Today is formatted as a zero-padded year-month-day string, so
                                // compareTo orders it the same way calendar days are ordered. A
                                // positive result means today comes before the fixed day, which
                                // gives cgxdwx; the fixed day itself and every later day give
                                // cgms.
                                String newTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-21".compareTo(newTime) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "汉口文体中心":
                                iv.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "蔡甸国防园":
                                // Same kind of test against another fixed day. Days before it show
                                // cgjj, and that day and later days show dhsj.
                                String newTime1 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-19".compareTo(newTime1) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "海工大木兰校区":
                                iv.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "东西湖体育中心":
                                String newTime2 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                // A result below zero means today is later than the fixed date,
                                // and zero matches only that exact day. Every day meets one of
                                // the three tests.
                                if ("2019-10-20".compareTo(newTime2) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(newTime2) == 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(newTime2) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "东湖帆船基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            case "梁子湖":
                                iv.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "天子山教育基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖浮标站":
                                iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            case "欢乐谷":
                                String newTime3 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                // The strict less-than test means the fixed day itself still gets
                                // cgmls; only later days get cgzxc. For example, if the strings
                                // differ only in a last digit of 2 against 3 for today, compareTo
                                // returns -1 and cgzxc is chosen.
                                if ("2019-10-22".compareTo(newTime3) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "东湖湖心亭":
                                break;
                        }
                    } else {
                        // A non-army type "19" replaces the red layout with the red triangle
                        // layout. The iv looked up above belonged to the discarded view and is
                        // left untouched.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    }
                } else {
                    // Any other type keeps a plain red layout, inflated afresh.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                // Runs after every branch of the "lack" case, so each layout chosen above must
                // define tv_marker_value. Otherwise findViewById returns null and setVisibility
                // would throw.
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else if (name.contains("移动气象台")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                ImageView iv = view.findViewById(R.id.iv_marker);
                if (!TextUtils.isEmpty(level) && level.equals("24")) {
                    iv.setImageResource(R.mipmap.ic_station_bxz);
                } else {
                    iv.setImageResource(R.mipmap.station_yjc);
                }
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = DisplayUtil.dip2px(mContext, 40);
                params.height = DisplayUtil.dip2px(mContext, 40);
                iv.setLayoutParams(params);
            } else {
                // From here on the reading is real and the name is not 移动气象台. Type "1" takes the
                // blue star layout, and the label code after this block fills it.
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    // Army items use the plain text layout and only replace its icon, so the
                    // reading and station labels below still appear beside the venue icon.
                    if (isArmy) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                        ImageView iv = view.findViewById(R.id.iv_marker);
                        // Same venue-to-icon table and day tests as the switch in the "lack"
                        // branch, but applied to the icon of the text layout. A change to one
                        // table needs the same change in its three copies.
                        switch (name) {
                            case "军运村":
                                break;
                            case "东湖高新射击场":
                                iv.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                            case "江汉大学":
                            case "汉阳沙排中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "驿山高尔夫":
                            case "天外天高尔夫":
                                iv.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "华中科大":
                                iv.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                iv.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "武汉大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "软件职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "理工大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "城市职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "商学院":
                                // Positive means today comes before the fixed day, giving cgxdwx;
                                // otherwise cgms.
                                String newTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-21".compareTo(newTime) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "汉口文体中心":
                                iv.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "蔡甸国防园":
                                String newTime1 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-19".compareTo(newTime1) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "海工大木兰校区":
                                iv.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "东西湖体育中心":
                                String newTime2 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                // After the fixed day the icon is cgppq, on it cgyy, and before it
                                // cgtj. The last test is always true when reached.
                                if ("2019-10-20".compareTo(newTime2) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(newTime2) == 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(newTime2) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "东湖帆船基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            case "梁子湖":
                                iv.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "天子山教育基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖浮标站":
                                iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            case "欢乐谷":
                                String newTime3 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                // Only days after the fixed day get cgzxc; that day itself and
                                // earlier days get cgmls.
                                if ("2019-10-22".compareTo(newTime3) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "东湖湖心亭":
                                break;
                        }
                    } else {
                        // Non-army type "19" uses the blue triangle layout. The label code below
                        // runs on it too, so this layout must define the three text ids.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                    }
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }

                // Every non-"lack", non-移动气象台 layout reaches these lookups, so each of those
                // layouts must contain all three TextView ids or the calls below would throw on
                // null.
                TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);
                TextView tvStationName = view.findViewById(R.id.tv_station_name);
                TextView tvStationNum = view.findViewById(R.id.tv_station_num);

                // overNormal decides the colour from the raw reading text. The threshold logic
                // lives in TextCriteria, and this method only picks the warn or normal colour
                // resource.
                if (textCriteria.overNormal(text)) {
                    tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }

                // Name and code are always written, and the flags only toggle visibility. GONE
                // also frees the label's space, so a hidden name does not leave a gap in the
                // marker.
                tvStationName.setText(name);
                tvStationNum.setText(code);

                if (isShowName) {
                    tvStationName.setVisibility(View.VISIBLE);
                } else {
                    tvStationName.setVisibility(View.GONE);
                }
                if (isShowNumber) {
                    tvStationNum.setVisibility(View.VISIBLE);
                } else {
                    tvStationNum.setVisibility(View.GONE);
                }

                // Set unconditionally, because this builder never receives the item's isShowText
                // flag.
                tvMarkerValue.setText(text);
            }
        } else {//textCriteria为null
            // Without a criteria, the "lack" branch inflates its red layout inside each case
            // instead of up front, but it ends with the same layouts as the criteria half.
            if ("lack".equals(text)) {
                if (name.contains("移动气象台")) {
                    // The 移动气象台 icon follows the same level rule and 40 by 40 sizing as in the
                    // criteria half.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    ImageView iv = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                } else if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    // Red layout first so that army items can swap its icon. Non-army items
                    // replace it with the red triangle layout below.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);

                    ImageView iv = view.findViewById(R.id.iv_marker);
                    // Same venue table as the other copies. Unlisted names and the two break-only
                    // cases keep the layout's icon.
                    if (isArmy) {
                        switch (name) {
                            case "军运村":
                                break;
                            case "东湖高新射击场":
                                iv.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                            case "江汉大学":
                            case "汉阳沙排中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "驿山高尔夫":
                            case "天外天高尔夫":
                                iv.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "华中科大":
                                iv.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                iv.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "武汉大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "软件职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "理工大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "城市职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "商学院":
                                String newTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-21".compareTo(newTime) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "汉口文体中心":
                                iv.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "蔡甸国防园":
                                String newTime1 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-19".compareTo(newTime1) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "海工大木兰校区":
                                iv.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "东西湖体育中心":
                                String newTime2 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-20".compareTo(newTime2) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(newTime2) == 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(newTime2) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "东湖帆船基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            case "梁子湖":
                                iv.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "天子山教育基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖浮标站":
                                iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            case "欢乐谷":
                                String newTime3 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-22".compareTo(newTime3) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "东湖湖心亭":
                                break;
                        }
                    } else {
                        // The red triangle for non-army type "19". The earlier iv lookup is not
                        // used for it.
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    }
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                // Hides the reading on whichever layout this "lack" branch produced.
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else if (name.contains("移动气象台")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                // Here the icon is cast to GifImageView from the droidsonroids gif library, while
                // the criteria half uses ImageView for the same id. GifImageView extends
                // ImageView, so the same calls work either way.
                GifImageView iv = view.findViewById(R.id.iv_marker);
                if (!TextUtils.isEmpty(level) && level.equals("24")) {
                    iv.setImageResource(R.mipmap.ic_station_bxz);
                } else {
                    iv.setImageResource(R.mipmap.station_yjc);
                }
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = DisplayUtil.dip2px(mContext, 40);
                params.height = DisplayUtil.dip2px(mContext, 40);
                iv.setLayoutParams(params);
            } else {
                // Same layout choice as the criteria half: star for "1", venue icon on the text
                // layout or blue triangle for "19", and plain text layout otherwise.
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    if (isArmy) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                        ImageView iv = view.findViewById(R.id.iv_marker);
                        // Fourth copy of the venue table, again on the text layout's icon.
                        switch (name) {
                            case "军运村":
                                break;
                            case "东湖高新射击场":
                                iv.setImageResource(R.mipmap.ic_blue_cgjswx);
                                break;
                            case "青山沙排中心":
                            case "江汉大学":
                            case "汉阳沙排中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgpq);
                                break;
                            case "驿山高尔夫":
                            case "天外天高尔夫":
                                iv.setImageResource(R.mipmap.ic_blue_cggef);
                                break;
                            case "华中科大":
                                iv.setImageResource(R.mipmap.ic_blue_cglq);
                                break;
                            case "省奥体中心":
                                iv.setImageResource(R.mipmap.ic_blue_cgtc);
                                break;
                            case "体育学院":
                                iv.setImageResource(R.mipmap.ic_blue_cgqj);
                                break;
                            case "武汉大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgymq);
                                break;
                            case "软件职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgsj);
                                break;
                            case "理工大学":
                                iv.setImageResource(R.mipmap.ic_blue_cgrd);
                                break;
                            case "城市职院":
                                iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                break;
                            case "商学院":
                                String newTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-21".compareTo(newTime) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgxdwx);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgms);
                                }
                                break;
                            case "汉口文体中心":
                                iv.setImageResource(R.mipmap.ic_cgzq);
                                break;
                            case "蔡甸国防园":
                                String newTime1 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-19".compareTo(newTime1) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgjj);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_dhsj);
                                }
                                break;
                            case "海工大木兰校区":
                                iv.setImageResource(R.mipmap.ic_blue_cghjwx);
                                break;
                            case "东西湖体育中心":
                                String newTime2 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-20".compareTo(newTime2) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgppq);
                                } else if ("2019-10-20".compareTo(newTime2) == 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                } else if ("2019-10-21".compareTo(newTime2) > 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgtj);
                                }
                                break;
                            case "东湖帆船基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgfc);
                                break;
                            case "梁子湖":
                                iv.setImageResource(R.mipmap.ic_blue_cgtrsx);
                                break;
                            case "天子山教育基地":
                                iv.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                                break;
                            case "东湖浮标站":
                                iv.setImageResource(R.mipmap.ic_blue_cgyy);
                                break;
                            case "欢乐谷":
                                String newTime3 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                                if ("2019-10-22".compareTo(newTime3) < 0) {
                                    iv.setImageResource(R.mipmap.ic_blue_cgzxc);
                                } else {
                                    iv.setImageResource(R.mipmap.ic_blue_cgmls);
                                }
                                break;
                            case "东湖湖心亭":
                                break;
                        }
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                    }
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }

                // Same three ids as in the criteria half; every layout reaching here must define
                // them.
                TextView tvStationName = view.findViewById(R.id.tv_station_name);
                TextView tvStationNum = view.findViewById(R.id.tv_station_num);
                TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);
                // Without a criteria, the reading is always given the normal colour, whatever its
                // value.
                tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                tvStationName.setText(name);
                tvStationNum.setText(code);
                // Visibility follows the item flags, and the name and code text are set whether or
                // not the labels are shown.
                if (isShowName) {
                    tvStationName.setVisibility(View.VISIBLE);
                } else {
                    tvStationName.setVisibility(View.GONE);
                }
                if (isShowNumber) {
                    tvStationNum.setVisibility(View.VISIBLE);
                } else {
                    tvStationNum.setVisibility(View.GONE);
                }

                // Set unconditionally, as in the criteria half.
                tvMarkerValue.setText(text);
            }
        }

        // Whichever layout the last inflation in the taken path produced.
        return view;
    }

    /**
     * Builds the marker for items without a type and without the total-cloud flag. "lack" gives
     * the red layout with the reading hidden; otherwise the text layout shows name, code and
     * reading. With a criteria, the reading gets the warn or normal colour, and isShowText decides
     * whether the reading is written or removed.
     */
    private View getMarkerView(String level, String text, String name, String code,
                               boolean isShowName, boolean isShowNumber, boolean isArmy, boolean isShowText) {
        View view = null;
        if (textCriteria != null) {
            // "lack".equals keeps a null text out of this branch instead of throwing.
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                // Hidden before any icon change, so the red layout shows only its icon. A 移动气象台
                // name gets the level-based icon sized to 40 by 40, and other names keep the
                // layout's icon.
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
                if (name.contains("移动气象台")) {
                    ImageView iv = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                }
            } else {
                // The text layout is inflated and filled even for 移动气象台 names; that case is
                // handled at the end of this branch.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);
                TextView tvStationName = view.findViewById(R.id.tv_station_name);
                TextView tvStationNum = view.findViewById(R.id.tv_station_num);

                // The warn colour when overNormal accepts the reading, the normal colour
                // otherwise.
                if (textCriteria.overNormal(text)) {
                    tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }

                tvStationName.setText(name);
                tvStationNum.setText(code);
                if (isShowName) {
                    tvStationName.setVisibility(View.VISIBLE);
                } else {
                    tvStationName.setVisibility(View.GONE);
                }
                if (isShowNumber) {
                    tvStationNum.setVisibility(View.VISIBLE);
                } else {
                    tvStationNum.setVisibility(View.GONE);
                }

                // With isShowText false, the value view is removed with GONE, its text is left as
                // the layout defines and it takes no space.
                if (isShowText) {
                    tvMarkerValue.setText(text);
                } else {
                    tvMarkerValue.setVisibility(View.GONE);
                }

                // For a 移动气象台 name, the text layout prepared above is replaced by a fresh gif
                // layout. The returned view then carries only the level-based icon and none of the
                // labels just set.
                if (name.contains("移动气象台")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);

                    GifImageView iv = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                }

            }
        } else {
            // Without a criteria, the "lack" handling is the same as above, with the red layout,
            // hidden reading and optional 移动气象台 icon.
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
                if (name.contains("移动气象台")) {
                    ImageView iv = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                }
            } else {
                // Here the 移动气象台 test comes before any text layout is inflated, so only the gif
                // layout is built for such names.
                if (name.contains("移动气象台")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);

                    GifImageView iv = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                } else {
                    // No text colour is set in this half, so the reading uses whatever colour the
                    // text layout declares.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);
                    TextView tvStationName = view.findViewById(R.id.tv_station_name);
                    TextView tvStationNum = view.findViewById(R.id.tv_station_num);

                    // Name and code are always written, and the flags below only decide whether
                    // they are visible.
                    tvStationName.setText(name);
                    tvStationNum.setText(code);

                    if (isShowName) {
                        tvStationName.setVisibility(View.VISIBLE);
                    } else {
                        tvStationName.setVisibility(View.GONE);
                    }
                    if (isShowNumber) {
                        tvStationNum.setVisibility(View.VISIBLE);
                    } else {
                        tvStationNum.setVisibility(View.GONE);
                    }

                    // The reading is written only when isShowText is set; otherwise the view is
                    // removed from the layout.
                    if (isShowText) {
                        tvMarkerValue.setText(text);
                    } else {
                        tvMarkerValue.setVisibility(View.GONE);
                    }
                }


            }
        }
        // Non-null on every path, since each one inflates a layout.
        return view;
    }

    /**
     * Builds the marker for total-cloud items: a text layout plus a cloud icon chosen from the
     * reading and read from the app assets. Apart from that icon, the "lack", label and isShowText
     * handling follows the icon-less getMarkerView.
     */
    private View getTotalCloudMarkerView(String level, String text, String name, String code,
                                         boolean isShowName, boolean isShowNumber, boolean isArmy, boolean isShowText) {
        View view = null;
        if (textCriteria != null) {
            // The "lack" branch matches the icon-less builder: red layout, reading hidden, and a
            // level-based icon for 移动气象台 names.
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
                if (name.contains("移动气象台")) {
                    ImageView iv = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                }
            } else {
                // This layout must define iv_total_cloud as well as the three label ids read
                // below.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_totalcloud_marker, null);
                TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);
                ImageView ivTotalCloud = view.findViewById(R.id.iv_total_cloud);
                // An empty or null reading skips the icon lookup, so the cloud image stays as the
                // layout defines.
                if (!TextUtils.isEmpty(text)) {
                    // The reading goes through Utils.deleteZero before matching. The switch then
                    // needs an exact string match, so any result outside the listed codes keeps
                    // the default index.
                    String totalCouldCode = Utils.deleteZero(text);
                    // Index "9" is the default. The switch folds the eleven codes "0" to "10" into
                    // indices 0 to 8: "2" and "3" both give "2", "7" and "8" both give "6", and
                    // "10" gives "8", which loads observe/obser_n8.png.
                    String res = "9";
                    switch (totalCouldCode) {
                        case "0":
                            res = "0";
                            break;
                        case "1":
                            res = "1";
                            break;
                        case "3":
                        case "2":
                            res = "2";
                            break;
                        case "4":
                            res = "3";
                            break;
                        case "5":
                            res = "4";
                            break;
                        case "6":
                            res = "5";
                            break;
                        case "7":
                        case "8":
                            res = "6";
                            break;
                        case "9":
                            res = "7";
                            break;
                        case "10":
                            res = "8";
                            break;
                    }
                    // The asset path is built from the index. If the file cannot be opened,
                    // getImageFromAssetsFile returns null and setImageBitmap(null) leaves the
                    // cloud image empty.
                    ivTotalCloud.setImageBitmap(getImageFromAssetsFile("observe/obser_n" + res + ".png"));
                }
                // Looked up after the icon step; both ids must exist in the total-cloud layout.
                TextView tvStationName = view.findViewById(R.id.tv_station_name);
                TextView tvStationNum = view.findViewById(R.id.tv_station_num);

                // Same colour rule as the other builders, applied to the raw reading text rather
                // than to the mapped index.
                if (textCriteria.overNormal(text)) {
                    tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }

                // Name and code are always written, and visibility follows the item flags.
                tvStationName.setText(name);
                tvStationNum.setText(code);
                if (isShowName) {
                    tvStationName.setVisibility(View.VISIBLE);
                } else {
                    tvStationName.setVisibility(View.GONE);
                }
                if (isShowNumber) {
                    tvStationNum.setVisibility(View.VISIBLE);
                } else {
                    tvStationNum.setVisibility(View.GONE);
                }

                // The reading text is optional, and the cloud icon above is set either way.
                if (isShowText) {
                    tvMarkerValue.setText(text);
                } else {
                    tvMarkerValue.setVisibility(View.GONE);
                }

                // As in getMarkerView, a 移动气象台 name swaps in a fresh gif layout at the end. Here
                // not even its icon is set, so it shows the layout's default image.
                if (name.contains("移动气象台")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                }

            }
        } else {
            // Without a criteria, "lack" is handled exactly as in the criteria half.
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
                if (name.contains("移动气象台")) {
                    ImageView iv = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        iv.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        iv.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 40);
                    params.height = DisplayUtil.dip2px(mContext, 40);
                    iv.setLayoutParams(params);
                }
            } else {
                // The 移动气象台 name is tested first here, so the gif layout is built without
                // inflating the cloud layout, and it keeps its default image.
                if (name.contains("移动气象台")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_totalcloud_marker, null);
                    TextView tvMarkerValue = view.findViewById(R.id.tv_marker_value);
                    ImageView ivTotalCloud = view.findViewById(R.id.iv_total_cloud);
                    if (!TextUtils.isEmpty(text)) {
                        // Same code-to-index mapping as in the criteria half. Changing one switch
                        // without the other would give different icons depending on whether a
                        // criteria is set.
                        String totalCouldCode = Utils.deleteZero(text);
                        String res = "9";
                        switch (totalCouldCode) {
                            case "0":
                                res = "0";
                                break;
                            case "1":
                                res = "1";
                                break;
                            case "3":
                            case "2":
                                res = "2";
                                break;
                            case "4":
                                res = "3";
                                break;
                            case "5":
                                res = "4";
                                break;
                            case "6":
                                res = "5";
                                break;
                            case "7":
                            case "8":
                                res = "6";
                                break;
                            case "9":
                                res = "7";
                                break;
                            case "10":
                                res = "8";
                                break;
                        }
                        // A null bitmap from a failed asset load clears the cloud image instead of
                        // throwing.
                        ivTotalCloud.setImageBitmap(getImageFromAssetsFile("observe/obser_n" + res + ".png"));
                    }
                    // No colour is set in this half, so the reading keeps the layout's colour.
                    TextView tvStationName = view.findViewById(R.id.tv_station_name);
                    TextView tvStationNum = view.findViewById(R.id.tv_station_num);

                    tvStationName.setText(name);
                    tvStationNum.setText(code);

                    if (isShowName) {
                        tvStationName.setVisibility(View.VISIBLE);
                    } else {
                        tvStationName.setVisibility(View.GONE);
                    }
                    if (isShowNumber) {
                        tvStationNum.setVisibility(View.VISIBLE);
                    } else {
                        tvStationNum.setVisibility(View.GONE);
                    }

                    // The reading is written only when isShowText is set; otherwise it is removed
                    // with GONE.
                    if (isShowText) {
                        tvMarkerValue.setText(text);
                    } else {
                        tvMarkerValue.setVisibility(View.GONE);
                    }
                }


            }
        }
        // Non-null on every path, since each one inflates a layout.
        return view;
    }


    /**
     * Affects only markers built after the call, because each builder reads the field as it runs.
     * Passing null sends later builds to the branches that never call overNormal.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }


    /**
     * Opens the named file under the app's assets and decodes it into a Bitmap. On IOException the
     * stack trace is printed and null is returned, and BitmapFactory.decodeStream also returns
     * null when the bytes are not an image.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        try {
            InputStream is = assetManager.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both callers pass this straight to setImageBitmap, so a null result clears the icon
        // rather than failing.
        return image;
    }

}
