/*
 * Maps a sport or event name to a mipmap icon resource id through one exact-match string switch,
 * with no state and no other methods. Names are compared whole, so a variant must include the same
 * full-width brackets and gender prefix to match.
 */
package com.fensarel.nwapp.util;

import com.fensarel.nwapp.R;

public class RaceIconUtil {
    /**
     * Passing null throws NullPointerException, because a switch on a String calls hashCode on it.
     * Matching is case- and width-sensitive: "空军五项（射击）" matches only with full-width brackets and
     * yields ic_race_kjwx, while the plain "射击" yields ic_race_bling.
     */
    public static int getRaceProgramIcon(String raceProgramName) {
        int resId = R.mipmap.ic_race_modern_pentathlon;
        switch (raceProgramName) {
            case "现代五项（击剑）":
            case "现代五项（游泳）":
            case "现代五项（马术）":
            case "现代五项（跑射联项）":
                // These four names fall through to an empty break and return the value resId was
                // initialised with; no other path returns that initial value, because default
                // reassigns it.
                break;
            case "军事五项（障碍接力）":
            case "军事五项（障碍游泳）":
            case "军事五项（障碍跑）":
            case "军事五项（射击200米）":
            case "军事五项（投弹）":
            case "军事五项（越野）":
                resId = R.mipmap.ic_race_army_military;
                break;
            case "海军五项（救生游泳）":
            case "海军五项（实用游泳）":
            case "海军五项（航海技术）":
            case "海军五项（两栖越野）":
            case "海军五项（障碍跑）":
                resId = R.mipmap.ic_race_navy_barrier_running;
                break;
            case "空军五项（定向越野）":
            case "空军五项（击剑）":
            case "空军五项（射击）":
            case "空军五项（游泳）":
            case "空军五项（篮球）":
            case "空军五项（障碍跑）":
            case "空军五项（低空飞行）":
                resId = R.mipmap.ic_race_kjwx;
                break;
            case "男子高尔夫":
            case "高尔夫":
            case "女子高尔夫":
                resId = R.mipmap.ic_race_golf;
                break;
            case "公路自行车":
                resId = R.mipmap.ic_race_bicycle;
                break;
            case "击剑":
                resId = R.mipmap.ic_race_fencing;
                break;
            case "射击":
                resId = R.mipmap.ic_race_bling;
                break;
            case "射箭":
                resId = R.mipmap.ic_race_archery;
                break;
            case "帆船":
                resId = R.mipmap.ic_race_sailboat;
                break;
            case "拳击":
                resId = R.mipmap.ic_race_boxing;
                break;
            case "摔跤":
                resId = R.mipmap.ic_race_wrestling;
                break;
            case "柔道":
                resId = R.mipmap.ic_race_judo;
                break;
            case "游泳":
            // Water rescue and open-water swimming share the swimming icon with plain swimming.
            case "水上救生":
            case "公开水域游泳":
                resId = R.mipmap.ic_race_swimming;
                break;
            case "田径":
                resId = R.mipmap.ic_race_althletics;
                break;
            case "网球":
                resId = R.mipmap.ic_race_tenis;
                break;
            case "跳伞":
                resId = R.mipmap.ic_race_parachute_jumping;
                break;
            case "跳水":
                resId = R.mipmap.ic_race_diving;
                break;
            case "足球":
                resId = R.mipmap.ic_race_football;
                break;
            case "马术":
                resId = R.mipmap.ic_race_equestrian;
                break;
            case "乒乓球":
                resId = R.mipmap.ic_race_pingpang;
                break;
            case "羽毛球":
                resId = R.mipmap.ic_race_badminton;
                break;
            case "跆拳道":
                resId = R.mipmap.ic_race_taekwondo;
                break;
            case "马拉松":
                resId = R.mipmap.ic_race_marathon;
                break;
            case "女子排球":
            case "沙滩排球":
            case "男子排球":
                resId = R.mipmap.ic_race_volleyball;
                break;
            case "女子篮球":
            case "男子篮球":
                resId = R.mipmap.ic_race_basketball;
                break;
            case "定向越野":
                resId = R.mipmap.ic_race_cross_country;
                break;
            // Only the men's name is listed, so "女子体操" reaches default and returns the ceremony
            // icon.
            case "男子体操":
                resId = R.mipmap.ic_race_gymnastics;
                break;
            case "铁人三项":
                resId = R.mipmap.ic_race_triathlon;
                break;
            // The ceremony name shares its body with default, so every name not listed above,
            // including an empty string, returns ic_closing_ceremony_big rather than the initial
            // value.
            case "开幕式/闭幕式":
            default:
                resId = R.mipmap.ic_closing_ceremony_big;
                break;
        }
        return resId;
    }
}
