/*
 * Makes the login captcha: createBitmap picks four random characters, stores them as the current
 * code, and draws them on a 200x80 bitmap with random colour, slant and offset, plus three random
 * lines. getCode then returns that text for the caller to compare with the user's input. One
 * shared instance holds the code, so each createBitmap call replaces the previous code.
 */
package com.fensarel.nwapp.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha of the login screen: createBitmap makes a new random code and draws it, with
 * noise lines, into a bitmap; getCode returns the code last drawn.
 */
public class ImageCode {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 50;
    private static final int LINES = 3;

    private static ImageCode instance;

    private final Random random = new Random();
    private String code = "";

    public static ImageCode getInstance() {
        if (instance == null) {
            instance = new ImageCode();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        // The code is stored before drawing and keeps its mixed case; how a typed answer is
        // matched against it is left to the caller.
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // step is 200 / 5 = 40, so character i is drawn at 40·(i+0.5) plus 0..19 px. The first
        // character lands at x 20..39 and the fourth at 140..159; the baseline y is 56 plus 0..15.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextBoolean() ? 0.2f : -0.2f);
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f) + random.nextInt(step / 2),
                    HEIGHT * 0.7f + random.nextInt(HEIGHT / 5), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    /**
     * Each channel stays below 160, so text and lines are always darker than the 238-grey
     * background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
