/*
 * Turns each clustered text item into a map marker bitmap for an AMap overlay built on
 * ElementClusterOverlay. getBitmapDes takes a station name and code from whichever data bean the
 * item carries. It passes them, with the item's text, type and display flags, to one of the
 * getMarkerView overloads, then wraps the inflated view with BitmapDescriptorFactory.fromView. The
 * overloads pick a layout from value and type: the value "lack" gives a red layout with the value
 * text hidden, type "1" gives star layouts, and "19" gives triangle or traffic layouts. The
 * textCriteria field, set through setTextCriteria, is the only state added here; when present it
 * chooses between the warn and normal text colors.
 */
package com.fensarel.nwapp.map.cluster.single;

import android.content.Context;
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
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.virus.VirusDataBean;

import java.util.List;

/**
 * Marker renderer for TextElementItem clusters; per-item rendering happens in getBitmapDes, and
 * clustering and placement come from the base overlay.
 */
public class VirusTextMarkerClusterOverlay extends ElementClusterOverlay<TextElementItem> {

    /**
     * Creates the overlay with no items of its own; the map, cluster size and context go straight
     * to the base overlay.
     */
    public VirusTextMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    /**
     * Same as the constructor above, but also hands an initial item list to the base overlay.
     */
    public VirusTextMarkerClusterOverlay(AMap amap, List<TextElementItem> clusterItemList, int clusterSize,
                                         Context context) {
        super(amap, clusterItemList, clusterSize, context);
    }

    /**
     * Base overlay hook that produces the bitmap for one item. The returned descriptor is a
     * rendered snapshot of the view, so later changes to textCriteria or to the item do not alter
     * it.
     */
    @Override
    protected BitmapDescriptor getBitmapDes(TextElementItem mTextElement) {
        // Both stay empty when the item carries none of the checked beans, so the labels then show
        // blank text.
        String stname = "";
        String stcd = "";
        // Beans are tried in a fixed order and only the first non-null one is used. An item
        // holding both SurfData and VirusDataBean, for example, is labelled from SurfData.
        if (mTextElement.getSurfData() != null) {
            SurfData mSurfData = mTextElement.getSurfData();
            stname = mSurfData.getName();
            stcd = mSurfData.getSid();
        } else if (mTextElement.getData() != null) {
            StaInfoEntity mStaInfoEntity = mTextElement.getData();
            stname = mStaInfoEntity.getName();
            stcd = mStaInfoEntity.getSid();
        } else if (mTextElement.getStPptnRdata() != null) {
            StPptnR mStPptnR = mTextElement.getStPptnRdata();
            stname = mStPptnR.getStnm();
            stcd = mStPptnR.getStcd();
        } else if (mTextElement.getElementDataBean() != null) {
            SpecialElementDataBean mSpecialElementDataBean =
                    mTextElement.getElementDataBean();
            stname = mSpecialElementDataBean.getStaName();
            stcd = mSpecialElementDataBean.getStaid();
        } else if (mTextElement.getSurfComprehData() != null) {
            SurfComprehData mSurfComprehData = mTextElement.getSurfComprehData();
            stname = mSurfComprehData.getName();
            stcd = mSurfComprehData.getSid();
        } else if (mTextElement.getDsStationBean() != null) {
            DsStationBean mDsStationBean = mTextElement.getDsStationBean();
            stname = mDsStationBean.getStation_Name();
            stcd = mDsStationBean.getStation_Id_C();
        } else if (mTextElement.getVirusDataBean() != null) {
            VirusDataBean mVirusDataBean =
                    mTextElement.getVirusDataBean();
            stname = mVirusDataBean.getName();
            stcd = mVirusDataBean.getSid();
        }
        // Display inputs read from the item; isShowText reaches only the untyped overload, and the
        // typed overload always writes the value.
        String value = mTextElement.getText();
        String type = mTextElement.getType();
        boolean isShowName = mTextElement.isShowStationName();
        boolean isShowCode = mTextElement.isShowStationNum();
        boolean isShowText = mTextElement.isShowText();
        boolean isArmy = mTextElement.isArmy();
        // A null or empty type picks the untyped overload, which uses only layout_red_marker or
        // layout_text_marker. For example, value "3.2", type "" and isShowText false yields
        // layout_text_marker with the value hidden and the name and code shown according to their
        // flags.
        if (TextUtils.isEmpty(type)) {
            return BitmapDescriptorFactory.fromView(getMarkerView(value, stname, stcd, isShowName,
                    isShowCode, isArmy, isShowText));
        }
        // A non-empty type goes to the typed overload, which chooses star, triangle or traffic
        // layouts from the type and isArmy.
        return BitmapDescriptorFactory.fromView(getMarkerView(value, type, stname, stcd, isShowName,
                isShowCode, isArmy));
    }

    /**
     * Builds a marker whose shape depends on type: "1" gives star layouts, "19" gives traffic
     * layouts when isArmy and triangle layouts otherwise, and any other type gives the plain red
     * or text layouts. Value "lack" selects the red family and hides the value text; other values
     * get the blue or text family, the value text, the station name and the code. With
     * textCriteria set, the value color follows overNormal; without it, the normal color is used.
     */
    private View getMarkerView(String value, String type, String stname, String stcd, boolean isShowName,
                               boolean isShowCode, boolean isArmy) {
        View marker;
        // Both halves of this if repeat the same layout choices and differ only in how the value
        // text color is picked.
        if (textCriteria != null) {
            // Exact match on "lack": a red layout is used and no name, code or value text is
            // filled in.
            if ("lack".equals(value)) {
                if ("1".equals(type)) {
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker,
                            null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    // For type "19", isArmy swaps the triangle shape for the traffic layout.
                    if (isArmy) {
                        marker = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_red_marker, null);
                    } else {
                        marker = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker,
                                null);
                    }
                } else {
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    ImageView iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                    // Station names containing 移动气象台 get the station_yjc image resized to 40 by 40
                    // through DisplayUtil.dip2px. The same block is repeated in most branches of
                    // this file, so changing the size or image means editing every copy.
                    if (stname.indexOf("移动气象台") != -1) {
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                }
                // The lookup assumes every lack layout has a tv_marker_value view; hiding it
                // leaves the red shape alone to mark the station.
                TextView tv_marker_value = (TextView) marker.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                TextView tv_marker_value, tv_station_name, tv_station_num;
                if ("1".equals(type)) {
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                    ImageView iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                    if (stname.indexOf("移动气象台") != -1) {
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                } else if ("19".equals(type)) {
                    // The traffic layout keeps its own image; the 移动气象台 swap applies only when the
                    // triangle layout is chosen.
                    if (isArmy) {
                        marker = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_blue_marker, null);
                    } else {
                        marker =
                                LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                        ImageView iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                        if (stname.indexOf("移动气象台") != -1) {
                            iv_marker.setImageResource(R.mipmap.station_yjc);
                            ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                            layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                            layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                            iv_marker.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    // Any type other than "1" or "19", such as "5", lands on the plain text
                    // layout.
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    ImageView iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                    if (stname.indexOf("移动气象台") != -1) {
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                }
                // These lookups run on whichever layout was chosen above, so each blue star,
                // triangle, traffic and text layout needs all three views.
                tv_marker_value = (TextView) marker.findViewById(R.id.tv_marker_value);
                tv_station_name = (TextView) marker.findViewById(R.id.tv_station_name);
                tv_station_num = (TextView) marker.findViewById(R.id.tv_station_num);
                // When overNormal reports the value as over, it is drawn in
                // station_warn_text_color; otherwise station_normal_text_color is used.
                if (textCriteria.overNormal(value)) {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                // Name and code are always set first, then shown or collapsed with GONE, so hidden
                // labels take no space in the bitmap.
                tv_station_name.setText(stname);
                tv_station_num.setText(stcd);
                if (isShowName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (isShowCode) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                // Unlike the untyped overload, the value is written here whatever the item's
                // isShowText flag says.
                tv_marker_value.setText(value);
            }
        } else {
            // Without criteria there is no threshold to test, so the non-lack branch below colors
            // every value with the normal color.
            if ("lack".equals(value)) {
                if ("1".equals(type)) {
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker,
                            null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if (isArmy) {
                        marker = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_red_marker, null);
                    } else {
                        marker = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker,
                                null);
                    }
                } else {
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    ImageView iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                    if (stname.indexOf("移动气象台") != -1) {
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                }
                TextView tv_marker_value = (TextView) marker.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                    ImageView iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                    if (stname.indexOf("移动气象台") != -1) {
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                } else if ("19".equals(type)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker,
                            null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if (stname.indexOf("移动气象台") != -1) {
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                    // As in the criteria branch, isArmy chooses the traffic layout over the
                    // triangle.
                    if (isArmy) {
                        marker = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_blue_marker, null);
                    } else {
                        marker =
                                LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                        iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                        if (stname.indexOf("移动气象台") != -1) {
                            iv_marker.setImageResource(R.mipmap.station_yjc);
                            ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                            layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                            layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                            iv_marker.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    marker = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    ImageView iv_marker = (ImageView) marker.findViewById(R.id.iv_marker);
                    if (stname.indexOf("移动气象台") != -1) {
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                }
                TextView tv_station_name = (TextView) marker.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) marker.findViewById(R.id.tv_station_num);
                TextView tv_marker_value = (TextView) marker.findViewById(R.id.tv_marker_value);
                // The normal color is fixed here because textCriteria is null in this branch.
                tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                tv_station_name.setText(stname);
                tv_station_num.setText(stcd);
                if (isShowName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (isShowCode) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                tv_marker_value.setText(value);
            }
        }
        return marker;
    }

    /**
     * Picks the same layouts as the typed overload from value and type but fills only the value
     * text. It sets no station name or code, does no 移动气象台 image swap and makes no isArmy choice,
     * so type "19" always gets a triangle layout.
     */
    private View getMarkerView(String value, String type) {
        View parentView;
        if (textCriteria != null) {
            if ("lack".equals(value)) {
                if ("1".equals(type)) {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    parentView =
                            LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker,
                            null);
                } else if ("19".equals(type)) {
                    parentView =
                            LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker,
                                    null);
                } else {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                // Same overNormal coloring rule as the other overloads.
                if (textCriteria.overNormal(value)) {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tv_marker_value.setText(value);
            }
        } else {
            if ("lack".equals(value)) {
                if ("1".equals(type)) {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    parentView =
                            LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker,
                            null);
                } else if ("19".equals(type)) {
                    parentView =
                            LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker,
                                    null);
                } else {
                    parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                // The normal color is set explicitly because no criteria exist to test the value
                // against.
                tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                tv_marker_value.setText(value);
            }
        }
        return parentView;
    }

    /**
     * Untyped marker: "lack" gives layout_red_marker with the value hidden; anything else gives
     * layout_text_marker with the name, code and value each shown or collapsed by its flag. The
     * 移动气象台 image swap is checked on both paths. For example, value "lack" with a station name
     * containing 移动气象台 yields the red layout with the station_yjc image and no text.
     */
    private View getMarkerView(String value, String stname, String stcd, boolean isShowName
            , boolean isShowCode, boolean isArmy, boolean isShowText) {
        View parentView;
        if (textCriteria != null) {
            if ("lack".equals(value)) {
                // The lack marker ignores isShowName, isShowCode and isShowText and carries no
                // labels.
                parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                ImageView iv_marker = (ImageView) parentView.findViewById(R.id.iv_marker);
                if (stname.indexOf("移动气象台") != -1) {
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                    iv_marker.setLayoutParams(layoutParams);
                }
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                TextView tv_station_name = (TextView) parentView.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) parentView.findViewById(R.id.tv_station_num);
                ImageView iv_marker = (ImageView) parentView.findViewById(R.id.iv_marker);
                if (textCriteria.overNormal(value)) {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tv_station_name.setText(stname);
                tv_station_num.setText(stcd);
                if (isShowName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (isShowCode) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                // When isShowText is false the value view is collapsed rather than left blank, so
                // the marker shrinks to the image and any visible labels.
                if (isShowText) {
                    tv_marker_value.setText(value);
                } else {
                    tv_marker_value.setVisibility(View.GONE);
                }
                // The image swap runs after the text setup here; the order does not matter because
                // it touches only iv_marker.
                if (stname.indexOf("移动气象台") != -1) {
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                    iv_marker.setLayoutParams(layoutParams);
                }
            }
        } else {
            // In the null-criteria branch of this overload no setTextColor call is made, so the
            // value keeps whatever color the text layout defines.
            if ("lack".equals(value)) {
                parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
                ImageView iv_marker = (ImageView) parentView.findViewById(R.id.iv_marker);
                if (stname.indexOf("移动气象台") != -1) {
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                    iv_marker.setLayoutParams(layoutParams);
                }
            } else {
                // Same label handling as the criteria branch above, minus the overNormal color
                // choice.
                parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tv_marker_value = (TextView) parentView.findViewById(R.id.tv_marker_value);
                TextView tv_station_name = (TextView) parentView.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) parentView.findViewById(R.id.tv_station_num);
                ImageView iv_marker = (ImageView) parentView.findViewById(R.id.iv_marker);
                tv_station_name.setText(stname);
                tv_station_num.setText(stcd);
                if (isShowName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (isShowCode) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                if (isShowText) {
                    tv_marker_value.setText(value);
                } else {
                    tv_marker_value.setVisibility(View.GONE);
                }
                if (stname.indexOf("移动气象台") != -1) {
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 40);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 40);
                    iv_marker.setLayoutParams(layoutParams);
                }
            }
        }
        return parentView;
    }

    /**
     * Optional threshold rule used to color values; it is null until setTextCriteria is called.
     * While it is null, non-lack values get the normal color in the typed overloads and the
     * layout's own color in the untyped one.
     */
    private TextCriteria textCriteria;

    /**
     * Affects only bitmaps built after the call, because markers already rendered keep their
     * colors. Passing null returns to the uncolored behavior.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
