/*
 * Holds a request's data, code, success flag and message in private fields, with no accessors in
 * this class.
 */
package com.fensarel.nwapp.bean;

public class QRLoginResponse {

    /**
     * 返回数据
     */
    private String resultData;
    /**
     * 返回码
     */
    private String resultCode;
    /**
     * 请求是否成功
     */
    private boolean success;
    /**
     * 返回结果提示信息
     */
    private String resultMsg;

}
