/*
 * Maps numeric weather codes, given as strings, to drawable resource ids from R.mipmap, with one
 * method per code family. Each method parses its argument and walks an if-else chain to pick an
 * image. Text that does not parse throws NumberFormatException, so callers must pass numeric
 * strings.
 */
package com.fensarel.nwapp.util;

import com.fensarel.nwapp.R;

/**
 * @Description: 数值预报相关显示图标选择
 */
public class NumberForecastImgUtil {


    public static int getTotalCloudImg(String current_weather) {
        int imgSrc = 0;
        // The value is parsed as a float after Utils.deleteZero and then compared by exact
        // equality, so 4.0 takes the 4 branch.
        float total_cloud = Float.parseFloat(Utils.deleteZero(current_weather));
        // Above 999 the result is 0, which is not a resource id, so callers must treat 0 as no
        // image.
        if (total_cloud > 999) {
            imgSrc = 0;
        } else if (total_cloud == 0) {
            // Image suffixes do not follow the input value: 0 gives obser_n0, up to 1 gives n1, 2
            // to 3 give n2, 4 gives n3, 7 gives n6, 8 to 9 give n7 and 10 gives n8.
            imgSrc = R.mipmap.obser_n0;
        } else if (total_cloud > 0 && total_cloud <= 1) {
            imgSrc = R.mipmap.obser_n1;
        } else if (total_cloud >= 2 && total_cloud <= 3) {
            imgSrc = R.mipmap.obser_n2;
        } else if (total_cloud == 4) {
            imgSrc = R.mipmap.obser_n3;
        } else if (total_cloud == 5) {
            imgSrc = R.mipmap.obser_n4;
        } else if (total_cloud == 6) {
            imgSrc = R.mipmap.obser_n5;
        } else if (total_cloud == 7) {
            imgSrc = R.mipmap.obser_n6;
        } else if (total_cloud >= 8 && total_cloud <= 9) {
            imgSrc = R.mipmap.obser_n7;
        } else if (total_cloud == 10) {
            imgSrc = R.mipmap.obser_n8;
        } else {
            imgSrc = R.mipmap.obser_n9;
        }
        return imgSrc;
    }

    public static int getPwImg(String current_weather) {
        int imgSrc = 0;
        // Codes 3 through 9 each select the obser_pw image with the same number. Any other
        // integer, such as 2 or 10, falls back to obser_pw8, the image used for 8. parseInt throws
        // on text such as "5.0".
        int wear = Integer.parseInt(current_weather);//现在天气情况
        if (wear == 3) {
            imgSrc = R.mipmap.obser_pw3;
        } else if (wear == 4) {
            imgSrc = R.mipmap.obser_pw4;
        } else if (wear == 5) {
            imgSrc = R.mipmap.obser_pw5;
        } else if (wear == 6) {
            imgSrc = R.mipmap.obser_pw6;
        } else if (wear == 7) {
            imgSrc = R.mipmap.obser_pw7;
        } else if (wear == 8) {
            imgSrc = R.mipmap.obser_pw8;
        } else if (wear == 9) {
            imgSrc = R.mipmap.obser_pw9;
        } else {
            imgSrc = R.mipmap.obser_pw8;
        }
        return imgSrc;
    }

    public static int getWWImg(String current_weather) {
        int imgSrc = 0;
        // Codes 4 through 47 each select the obser_ww image with the same number. Anything else,
        // such as 3 or 48, falls back to obser_ww10, the image used for 10. parseInt throws on
        // decimal text.
        int wear = Integer.parseInt(current_weather);//现在天气情况
        if (wear == 4) {
            imgSrc = R.mipmap.obser_ww4;
        } else if (wear == 5) {
            imgSrc = R.mipmap.obser_ww5;
        } else if (wear == 6) {
            imgSrc = R.mipmap.obser_ww6;
        } else if (wear == 7) {
            imgSrc = R.mipmap.obser_ww7;
        } else if (wear == 8) {
            imgSrc = R.mipmap.obser_ww8;
        } else if (wear == 9) {
            imgSrc = R.mipmap.obser_ww9;
        } else if (wear == 10) {
            imgSrc = R.mipmap.obser_ww10;
        } else if (wear == 11) {
            imgSrc = R.mipmap.obser_ww11;
        } else if (wear == 12) {
            imgSrc = R.mipmap.obser_ww12;
        } else if (wear == 13) {
            imgSrc = R.mipmap.obser_ww13;
        } else if (wear == 14) {
            imgSrc = R.mipmap.obser_ww14;
        } else if (wear == 15) {
            imgSrc = R.mipmap.obser_ww15;
        } else if (wear == 16) {
            imgSrc = R.mipmap.obser_ww16;
        } else if (wear == 17) {
            imgSrc = R.mipmap.obser_ww17;
        } else if (wear == 18) {
            imgSrc = R.mipmap.obser_ww18;
        } else if (wear == 19) {
            imgSrc = R.mipmap.obser_ww19;
        } else if (wear == 20) {
            imgSrc = R.mipmap.obser_ww20;
        } else if (wear == 21) {
            imgSrc = R.mipmap.obser_ww21;
        } else if (wear == 22) {
            imgSrc = R.mipmap.obser_ww22;
        } else if (wear == 23) {
            imgSrc = R.mipmap.obser_ww23;
        } else if (wear == 24) {
            imgSrc = R.mipmap.obser_ww24;
        } else if (wear == 25) {
            imgSrc = R.mipmap.obser_ww25;
        } else if (wear == 26) {
            imgSrc = R.mipmap.obser_ww26;
        } else if (wear == 27) {
            imgSrc = R.mipmap.obser_ww27;
        } else if (wear == 28) {
            imgSrc = R.mipmap.obser_ww28;
        } else if (wear == 29) {
            imgSrc = R.mipmap.obser_ww29;
        } else if (wear == 30) {
            imgSrc = R.mipmap.obser_ww30;
        } else if (wear == 31) {
            imgSrc = R.mipmap.obser_ww31;
        } else if (wear == 32) {
            imgSrc = R.mipmap.obser_ww32;
        } else if (wear == 33) {
            imgSrc = R.mipmap.obser_ww33;
        } else if (wear == 34) {
            imgSrc = R.mipmap.obser_ww34;
        } else if (wear == 35) {
            imgSrc = R.mipmap.obser_ww35;
        } else if (wear == 36) {
            imgSrc = R.mipmap.obser_ww36;
        } else if (wear == 37) {
            imgSrc = R.mipmap.obser_ww37;
        } else if (wear == 38) {
            imgSrc = R.mipmap.obser_ww38;
        } else if (wear == 39) {
            imgSrc = R.mipmap.obser_ww39;
        } else if (wear == 40) {
            imgSrc = R.mipmap.obser_ww40;
        } else if (wear == 41) {
            imgSrc = R.mipmap.obser_ww41;
        } else if (wear == 42) {
            imgSrc = R.mipmap.obser_ww42;
        } else if (wear == 43) {
            imgSrc = R.mipmap.obser_ww43;
        } else if (wear == 44) {
            imgSrc = R.mipmap.obser_ww44;
        } else if (wear == 45) {
            imgSrc = R.mipmap.obser_ww45;
        } else if (wear == 46) {
            imgSrc = R.mipmap.obser_ww46;
        } else if (wear == 47) {
            imgSrc = R.mipmap.obser_ww47;
        } else if (wear == 16) {
            imgSrc = R.mipmap.obser_ww16;
        } else if (wear == 17) {
            imgSrc = R.mipmap.obser_ww17;
        } else if (wear == 18) {
            imgSrc = R.mipmap.obser_ww18;
        } else if (wear == 19) {
            imgSrc = R.mipmap.obser_ww19;
        } else if (wear == 20) {
            imgSrc = R.mipmap.obser_ww20;
        } else if (wear == 21) {
            imgSrc = R.mipmap.obser_ww21;
        } else if (wear == 22) {
            imgSrc = R.mipmap.obser_ww22;
        } else if (wear == 23) {
            imgSrc = R.mipmap.obser_ww23;
        } else if (wear == 24) {
            imgSrc = R.mipmap.obser_ww24;
        } else if (wear == 25) {
            imgSrc = R.mipmap.obser_ww25;
        } else if (wear == 26) {
            imgSrc = R.mipmap.obser_ww26;
        } else if (wear == 27) {
            imgSrc = R.mipmap.obser_ww27;
        } else if (wear == 28) {
            imgSrc = R.mipmap.obser_ww28;
        } else if (wear == 29) {
            imgSrc = R.mipmap.obser_ww29;
        } else if (wear == 30) {
            imgSrc = R.mipmap.obser_ww30;
        } else if (wear == 31) {
            imgSrc = R.mipmap.obser_ww31;
        } else if (wear == 32) {
            imgSrc = R.mipmap.obser_ww32;
        } else if (wear == 33) {
            imgSrc = R.mipmap.obser_ww33;
        } else if (wear == 34) {
            imgSrc = R.mipmap.obser_ww34;
        } else if (wear == 35) {
            imgSrc = R.mipmap.obser_ww35;
        } else if (wear == 36) {
            imgSrc = R.mipmap.obser_ww36;
        } else {
            imgSrc = R.mipmap.obser_ww10;
        }
        return imgSrc;
    }
}
