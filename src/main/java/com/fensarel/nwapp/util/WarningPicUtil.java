/*
 * Maps text from weather data to Android mipmap resource IDs: a full warning name to its warning
 * badge, a wind value to a wind icon, and an observed weather code to a weather icon. The three
 * static methods share no state and can be called in any order. Each is a single switch on an
 * exact string, so a match needs the same characters with no padding or surrounding spaces.
 * Unmatched input falls back differently per method: 0 for warnings, and a fixed icon for wind and
 * for observed weather, so only the warning lookup lets a caller tell an unknown input apart from
 * a real icon.
 */
package com.fensarel.nwapp.util;

import com.fensarel.nwapp.R;

/**
 * Holds only static lookups and no fields, so nothing has to be created or set up before a call.
 */
public class WarningPicUtil {
    /**
     * Returns the mipmap ID for a warning name made of a hazard type, one of the colour levels
     * blue, yellow, orange or red, and the warning suffix; for example, the road-icing yellow name
     * yields R.mipmap._0021_dw142. A String switch calls hashCode on its argument, so a null
     * warning throws NullPointerException instead of reaching the default. Any name not listed,
     * including one with other wording or extra whitespace, returns 0, which Android never assigns
     * to a generated resource, so callers should check for 0 before using the result.
     */
    public static int getWarningPic(String warning){
        // Every branch below, the default included, assigns pic, which is what lets the compiler
        // accept the return without an initial value.
        int pic;
        // Case labels are compile-time constants, so a duplicated name is a compile error, and the
        // order in which labels appear has no effect on which one matches.
        switch (warning){
            // Each hazard has four entries, one per colour, but the colours are not listed in the
            // same order for every hazard, so check all four labels of a group when adding or
            // changing one.
            case "道路结冰黄色预警":
                pic=R.mipmap._0021_dw142;
                break;
            case "道路结冰橙色预警":
                pic=R.mipmap._0022_dw143;
                break;
            case "道路结冰蓝色预警":
                pic=R.mipmap._0020_dw141;
                break;
            case "道路结冰红色预警":
                pic=R.mipmap._0023_dw144;
                break;
            case "霾黄色预警":
                pic=R.mipmap._0016_dw132;
                break;
            case "霾蓝色预警":
                pic=R.mipmap._0015_dw131;
                break;
            case "霾红色预警":
                pic=R.mipmap._0018_dw134;
                break;
            case "霾橙色预警":
                pic=R.mipmap._0017_dw133;
                break;
            case "雷电橙色预警":
                pic=R.mipmap._0054_dw93;
                break;
            case "雷电红色预警":
                pic=R.mipmap._0055_dw94;
                break;
            case "雷电蓝色预警":
                pic=R.mipmap._0052_dw91;
                break;
            case "雷电黄色预警":
                pic=R.mipmap._0053_dw92;
                break;
            case "寒潮黄色预警":
                pic=R.mipmap._0033_dw42;
                break;
            case "寒潮蓝色预警":
                pic=R.mipmap._0032_dw41;
                break;
            case "寒潮橙色预警":
                pic=R.mipmap._0034_dw43;
                break;
            case "寒潮红色预警":
                pic=R.mipmap._0035_dw44;
                break;
            case "干旱蓝色预警":
                pic=R.mipmap._0048_dw81;
                break;
            case "干旱黄色预警":
                pic=R.mipmap._0049_dw82;
                break;
            case "干旱橙色预警":
                pic=R.mipmap._0050_dw83;
                break;
            case "干旱红色预警":
                pic=R.mipmap._0051_dw84;
                break;
            case "冰雹黄色预警":
                pic=R.mipmap._0001_dw102;
                break;
            case "冰雹橙色预警":
                pic=R.mipmap._0002_dw103;
                break;
            case "冰雹蓝色预警":
                pic=R.mipmap._0000_dw101;
                break;
            case "冰雹红色预警":
                pic=R.mipmap._0003_dw104;
                break;
            case "暴雪黄色预警":
                pic=R.mipmap._0029_dw32;
                break;
            case "暴雪橙色预警":
                pic=R.mipmap._0030_dw33;
                break;
            case "暴雪蓝色预警":
                pic=R.mipmap._0028_dw31;
                break;
            case "暴雪红色预警":
                pic=R.mipmap._0031_dw34;
                break;
            case "暴雨橙色预警":
                pic=R.mipmap._0026_dw23;
                break;
            case "暴雨黄色预警":
                pic=R.mipmap._0025_dw22;
                break;
            case "暴雨蓝色预警":
                pic=R.mipmap._0024_dw21;
                break;
            case "暴雨红色预警":
                pic=R.mipmap._0027_dw24;
                break;
            case "台风黄色预警":
                pic=R.mipmap._0009_dw12;
                break;
            case "台风橙色预警":
                pic=R.mipmap._0014_dw13;
                break;
            case "台风红色预警":
                pic=R.mipmap._0019_dw14;
                break;
            case "台风蓝色预警":
                pic=R.mipmap._0004_dw11;
                break;
            case "大雾黄色预警":
                pic=R.mipmap._0011_dw122;
                break;
            case "大雾橙色预警":
                pic=R.mipmap._0012_dw123;
                break;
            case "大雾红色预警":
                pic=R.mipmap._0013_dw124;
                break;
            case "大雾蓝色预警":
                pic=R.mipmap._0010_dw121;
                break;
            case "大风蓝色预警":
                pic=R.mipmap._0036_dw51;
                break;
            case "大风红色预警":
                pic=R.mipmap._0039_dw54;
                break;
            case "大风橙色预警":
                pic=R.mipmap._0038_dw53;
                break;
            case "大风黄色预警":
                pic=R.mipmap._0037_dw52;
                break;
            case "沙尘暴黄色预警":
                pic=R.mipmap._0041_dw62;
                break;
            case "沙尘暴橙色预警":
                pic=R.mipmap._0042_dw63;
                break;
            case "沙尘暴红色预警":
                pic=R.mipmap._0043_dw64;
                break;
            case "沙尘暴蓝色预警":
                pic=R.mipmap._0040_dw61;
                break;
            // The two fog-related hazards, 大雾 above and 雾冻 here, are different label strings with
            // their own resources; a name must use the exact characters of one of them to match.
            case "雾冻蓝色预警":
                pic=R.mipmap._0005_dw111;
                break;
            case "雾冻黄色预警":
                pic=R.mipmap._0006_dw112;
                break;
            case "雾冻橙色预警":
                pic=R.mipmap._0007_dw113;
                break;
            case "雾冻红色预警":
                pic=R.mipmap._0008_dw114;
                break;
            case "高温黄色预警":
                pic=R.mipmap._0045_dw72;
                break;
            case "高温蓝色预警":
                pic=R.mipmap._0044_dw71;
                break;
            case "高温橙色预警":
                pic=R.mipmap._0046_dw73;
                break;
            case "高温红色预警":
                pic=R.mipmap._0047_dw74;
                break;
            // Unlike the numbered resources used by the other hazards, this group maps to
            // resources named by colour, so each label's colour can be checked against its
            // resource name directly.
            case "强对流黄色预警":
                pic=R.mipmap.qdl_yellow;
                break;
            case "强对流蓝色预警":
                pic=R.mipmap.qdl_blue;
                break;
            case "强对流橙色预警":
                pic=R.mipmap.qdl_orange;
                break;
            case "强对流红色预警":
                pic=R.mipmap.qdl_red;
                break;
            // All four levels here use resources that share one prefix and differ only in the
            // trailing number: yellow gets 97, blue 98, orange 96 and red 95, so keep this exact
            // pairing when editing.
            case "雷雨大风黄色预警":
                pic=R.mipmap._0056_dw97;
                break;
            case "雷雨大风蓝色预警":
                pic=R.mipmap._0056_dw98;
                break;
            case "雷雨大风橙色预警":
                pic=R.mipmap._0056_dw96;
                break;
            case "雷雨大风红色预警":
                pic=R.mipmap._0056_dw95;
                break;
            // Reached for every name not listed above; 0 tells the caller that this warning has no
            // badge.
            default:
                pic=0;
                break;
        }
        // Only an ID is returned; no image is loaded here, so deciding what to do with 0 is left
        // to the caller.
        return pic;
    }

    /**
     * Picks a wind icon from a wind value given as decimal text from "1" to "38". The text must
     * match exactly, so "05", "5.0" or " 5" are not treated as 5. The method never returns 0: an
     * unmatched value, including "0", anything above 38 or a negative number, keeps the preset
     * obser_wind0 icon. A null degree throws NullPointerException, as with the other String
     * switches.
     */
    public static int getWindPic(String degree){
        // Preset to the fallback because the switch has no default branch; without it the variable
        // would not be definitely assigned and the method would not compile.
        int id=R.mipmap.obser_wind0;
        // Trace: "17" matches its label and gives obser_wind17, while "39" matches no label and
        // leaves obser_wind0.
        switch (degree){
            case "1":
                id=R.mipmap.obser_wind1;
                break;
            case "2":
                id=R.mipmap.obser_wind2;
                break;
            case "3":
                id=R.mipmap.obser_wind3;
                break;
            case "4":
                id=R.mipmap.obser_wind4;
                break;
            case "5":
                id=R.mipmap.obser_wind5;
                break;
            case "6":
                id=R.mipmap.obser_wind6;
                break;
            case "7":
                id=R.mipmap.obser_wind7;
                break;
            case "8":
                id=R.mipmap.obser_wind8;
                break;
            case "9":
                id=R.mipmap.obser_wind9;
                break;
            case "10":
                id=R.mipmap.obser_wind10;
                break;
            case "11":
                id=R.mipmap.obser_wind11;
                break;
            case "12":
                id=R.mipmap.obser_wind12;
                break;
            case "13":
                id=R.mipmap.obser_wind13;
                break;
            case "14":
                id=R.mipmap.obser_wind14;
                break;
            case "15":
                id=R.mipmap.obser_wind15;
                break;
            case "16":
                id=R.mipmap.obser_wind16;
                break;
            case "17":
                id=R.mipmap.obser_wind17;
                break;
            case "18":
                id=R.mipmap.obser_wind18;
                break;
            case "19":
                id=R.mipmap.obser_wind19;
                break;
            case "20":
                id=R.mipmap.obser_wind20;
                break;
            case "21":
                id=R.mipmap.obser_wind21;
                break;
            case "22":
                id=R.mipmap.obser_wind22;
                break;
            case "23":
                id=R.mipmap.obser_wind23;
                break;
            case "24":
                id=R.mipmap.obser_wind24;
                break;
            case "25":
                id=R.mipmap.obser_wind25;
                break;
            case "26":
                id=R.mipmap.obser_wind26;
                break;
            case "27":
                id=R.mipmap.obser_wind27;
                break;
            case "28":
                id=R.mipmap.obser_wind28;
                break;
            case "29":
                id=R.mipmap.obser_wind29;
                break;
            case "30":
                id=R.mipmap.obser_wind30;
                break;
            case "31":
                id=R.mipmap.obser_wind31;
                break;
            case "32":
                id=R.mipmap.obser_wind32;
                break;
            case "33":
                id=R.mipmap.obser_wind33;
                break;
            case "34":
                id=R.mipmap.obser_wind34;
                break;
            case "35":
                id=R.mipmap.obser_wind35;
                break;
            case "36":
                id=R.mipmap.obser_wind36;
                break;
            case "37":
                id=R.mipmap.obser_wind37;
                break;
            case "38":
                id=R.mipmap.obser_wind38;
                break;
        }
        // Always one of obser_wind0 to obser_wind38; a degree outside the listed labels raises no
        // error here.
        return id;
    }

    /**
     * Picks an icon for an observed weather code given as decimal text from "4" to "99". With no
     * default branch, any other text, such as "0" to "3", "100" or "04", returns the same
     * obser_ww4 icon as code 4, so the result alone cannot tell an unknown code from 4. A null
     * code throws NullPointerException.
     */
    public static int  getObserPic(String ww){
        // The preset is what every unmatched code returns, and it equals the result for "4".
        int pic=R.mipmap.obser_ww4;
        switch (ww){
            case "4":
                pic=R.mipmap.obser_ww4;
                break;
            case "5":
                pic=R.mipmap.obser_ww5;
                break;
            case "6":
                pic=R.mipmap.obser_ww6;
                break;
            case "7":
                pic=R.mipmap.obser_ww7;
                break;
            case "8":
                pic=R.mipmap.obser_ww8;
                break;
            case "9":
                pic=R.mipmap.obser_ww9;
                break;
            case "10":
                pic=R.mipmap.obser_ww10;
                break;
            case "11":
                pic=R.mipmap.obser_ww11;
                break;
            case "12":
                pic=R.mipmap.obser_ww12;
                break;
            case "13":
                pic=R.mipmap.obser_ww13;
                break;
            case "14":
                pic=R.mipmap.obser_ww14;
                break;
            case "15":
                pic=R.mipmap.obser_ww15;
                break;
            case "16":
                pic=R.mipmap.obser_ww16;
                break;
            case "17":
                pic=R.mipmap.obser_ww17;
                break;
            case "18":
                pic=R.mipmap.obser_ww18;
                break;
            case "19":
                pic=R.mipmap.obser_ww19;
                break;
            case "20":
                pic=R.mipmap.obser_ww20;
                break;
            case "21":
                pic=R.mipmap.obser_ww21;
                // From here, each label shares a line with the previous case's break; every label
                // still starts its own case and each case still ends in break, so no case runs
                // into the next one.
                break;         case "22":
                pic=R.mipmap.obser_ww22;
                break;         case "23":
                pic=R.mipmap.obser_ww23;
                break;         case "24":
                pic=R.mipmap.obser_ww24;
                break;         case "25":
                pic=R.mipmap.obser_ww25;
                break;         case "26":
                pic=R.mipmap.obser_ww26;
                break;         case "27":
                pic=R.mipmap.obser_ww27;
                break;         case "28":
                pic=R.mipmap.obser_ww28;
                break;         case "29":
                pic=R.mipmap.obser_ww29;
                break;         case "30":
                pic=R.mipmap.obser_ww30;
                break;         case "31":
                pic=R.mipmap.obser_ww31;
                break;         case "32":
                pic=R.mipmap.obser_ww32;
                break;         case "33":
                pic=R.mipmap.obser_ww33;
                break;         case "34":
                pic=R.mipmap.obser_ww34;
                break;         case "35":
                pic=R.mipmap.obser_ww35;
                break;         case "36":
                pic=R.mipmap.obser_ww36;
                break;         case "37":
                pic=R.mipmap.obser_ww37;
                break;         case "38":
                pic=R.mipmap.obser_ww38;
                break;         case "39":
                pic=R.mipmap.obser_ww39;
                break;         case "40":
                pic=R.mipmap.obser_ww40;
                break;         case "41":
                pic=R.mipmap.obser_ww41;
                break;         case "42":
                pic=R.mipmap.obser_ww42;
                break;         case "43":
                pic=R.mipmap.obser_ww43;
                break;         case "44":
                pic=R.mipmap.obser_ww44;
                break;         case "45":
                pic=R.mipmap.obser_ww45;
                break;         case "46":
                pic=R.mipmap.obser_ww46;
                break;         case "47":
                pic=R.mipmap.obser_ww47;
                break;         case "48":
                pic=R.mipmap.obser_ww48;
                break;         case "49":
                pic=R.mipmap.obser_ww49;
                break;         case "50":
                pic=R.mipmap.obser_ww50;
                break;         case "51":
                pic=R.mipmap.obser_ww51;
                break;         case "52":
                pic=R.mipmap.obser_ww52;
                break;         case "53":
                pic=R.mipmap.obser_ww53;
                break;         case "54":
                pic=R.mipmap.obser_ww54;
                break;         case "55":
                pic=R.mipmap.obser_ww55;
                break;         case "56":
                pic=R.mipmap.obser_ww56;
                break;         case "57":
                pic=R.mipmap.obser_ww57;
                break;         case "58":
                pic=R.mipmap.obser_ww58;
                break;         case "59":
                pic=R.mipmap.obser_ww59;
                break;         case "60":
                pic=R.mipmap.obser_ww60;
                break;         case "61":
                pic=R.mipmap.obser_ww61;
                break;         case "62":
                pic=R.mipmap.obser_ww62;
                break;         case "63":
                pic=R.mipmap.obser_ww63;
                break;         case "64":
                pic=R.mipmap.obser_ww64;
                break;         case "65":
                pic=R.mipmap.obser_ww65;
                break;         case "66":
                pic=R.mipmap.obser_ww66;
                break;         case "67":
                pic=R.mipmap.obser_ww67;
                break;         case "68":
                pic=R.mipmap.obser_ww68;
                break;         case "69":
                pic=R.mipmap.obser_ww69;
                break;         case "70":
                pic=R.mipmap.obser_ww70;
                break;         case "71":
                pic=R.mipmap.obser_ww71;
                break;         case "72":
                pic=R.mipmap.obser_ww72;
                break;         case "73":
                pic=R.mipmap.obser_ww73;
                break;         case "74":
                pic=R.mipmap.obser_ww74;
                break;         case "75":
                pic=R.mipmap.obser_ww75;
                break;         case "76":
                pic=R.mipmap.obser_ww76;
                break;         case "77":
                pic=R.mipmap.obser_ww77;
                break;         case "78":
                pic=R.mipmap.obser_ww78;
                break;         case "79":
                pic=R.mipmap.obser_ww79;
                break;         case "80":
                pic=R.mipmap.obser_ww80;
                break;         case "81":
                pic=R.mipmap.obser_ww81;
                break;         case "82":
                pic=R.mipmap.obser_ww82;
                break;         case "83":
                pic=R.mipmap.obser_ww83;
                break;         case "84":
                pic=R.mipmap.obser_ww84;
                break;         case "85":
                pic=R.mipmap.obser_ww85;
                break;         case "86":
                pic=R.mipmap.obser_ww86;
                break;         case "87":
                pic=R.mipmap.obser_ww87;
                break;         case "88":
                pic=R.mipmap.obser_ww88;
                break;         case "89":
                pic=R.mipmap.obser_ww89;
                break;         case "90":
                pic=R.mipmap.obser_ww90;
                break;         case "91":
                pic=R.mipmap.obser_ww91;
                break;         case "92":
                pic=R.mipmap.obser_ww92;
                break;         case "93":
                pic=R.mipmap.obser_ww93;
                break;         case "94":
                pic=R.mipmap.obser_ww94;
                break;         case "95":
                pic=R.mipmap.obser_ww95;
                break;         case "96":
                pic=R.mipmap.obser_ww96;
                break;         case "97":
                pic=R.mipmap.obser_ww97;
                break;         case "98":
                pic=R.mipmap.obser_ww98;
                break;         case "99":
                pic=R.mipmap.obser_ww99;
                break;
        }
        // Always an obser_ww resource ID, never the 0 that getWarningPic uses for an unknown name.
        return pic;
    }
}
