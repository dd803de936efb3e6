package com.fensarel.nwapp.util;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;
import java.util.Objects;

public class URLEncoderURI {

    private URLEncoderURI() {
    }

    /**
     * Characters left as they are: ASCII letters, digits, "-_.*" and the URI delimiters ":/?;&=".
     * This keeps a full URL's structure intact. Space is in the set but is written as '+'.
     */
    static BitSet dontNeedEncoding;
    static final int caseDiff = ('a' - 'A');

    static {

        /* The list of characters that are not encoded for query string */
        dontNeedEncoding = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            dontNeedEncoding.set(i);
        }
        dontNeedEncoding.set(' ');          //这是很特殊的 - 我们直接会将它转为加号。
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
        dontNeedEncoding.set('*');

        dontNeedEncoding.set(':');
        dontNeedEncoding.set('/');
        dontNeedEncoding.set('?');
        dontNeedEncoding.set(';');
        dontNeedEncoding.set('&');
        dontNeedEncoding.set('=');
    }

    /**
     * Translates a string into <code>x-www-form-urlencoded</code>
     * format, leaving URI delimiters unencoded. This method uses the supplied
     * character encoding to convert the string into bytes which are then
     * encoded and added to the result.
     *
     * @param s The <code>String</code> to be translated.
     * @param enc The name of a supported character encoding.
     * @return the translated <code>String</code>.
     * @throws NullPointerException if <code>s</code> or <code>enc</code> is
     * <tt>null</tt>
     * @throws UnsupportedEncodingException If character encoding needs to be consulted, but
     * named character encoding is not supported
     */
    public static String encode(String s, String enc)
            throws UnsupportedEncodingException {

        // s is used before enc is checked, so a null s throws NullPointerException first.
        StringBuffer out = new StringBuffer(s.length());
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        Objects.requireNonNull(enc, "charsetName");

        Charset charset;
        try {
            charset = Charset.forName(enc);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(enc);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(enc);
        }

        //一些主要变量
        boolean obytesUnmodified = true;
        int i = 0;

        while (i < s.length()) {
            char c = s.charAt(i);
            boolean flag = dontNeedEncoding.get(c);             //看看需不需要编码
            if (flag) {
                char ch;
                if (c == ' ') {
                    ch = '+';
                    obytesUnmodified = false;
                } else {
                    ch = c;
                }
                out.append(ch);
                i++;
            } else {
                    do {
                        charArrayWriter.write(c);
                        //转换带代码点的UTF-16
                        //即：不在基本多语言平面 (BMP)
                        if (c >= 0xD800 && c <= 0xDBFF) {
                            if ( (i+1) < s.length()) {
                                int d = s.charAt(i+1);
                                if (d >= 0xDC00 && d <= 0xDFFF) {
                                    charArrayWriter.write(d);
                                    i++;
                                }
                            }
                        }
                        i++;                    //下一个字符
                    } while (i < s.length() && !dontNeedEncoding.get((c = s.charAt(i))));
                    charArrayWriter.flush();                    //刷新
                    String str = new String(charArrayWriter.toCharArray());
                    byte[] ba = str.getBytes(charset);
                    for (int j=0; j<ba.length; j++) {
                        out.append('%');
                        char ch;
                        // Each byte becomes %XY with upper-case hex, because forDigit gives lower
                        // case and caseDiff shifts it up. For example, "a b/é" in UTF-8 becomes
                        // "a+b/%C3%A9".
                        ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                        //转换为大写
                        if (Character.isLetter(ch)) {
                            ch -= caseDiff;
                        }
                        out.append(ch);
                        ch = Character.forDigit(ba[j] & 0xF, 16);
                        if (Character.isLetter(ch)) {
                            ch -= caseDiff;
                        }
                        out.append(ch);
                    }
                    charArrayWriter.reset();
                    obytesUnmodified = false;
            }
        }
        return (obytesUnmodified ? s : out.toString());
    }
}
