/*
 * Base type for parsed server replies; subclasses such as the upload answer add their payload
 * fields.
 */
package com.netease.nim.uikit.rest.entity;

/**
 * The server's response wrapper: {"code":int,"msg":String}; code 0 is success.
 */
public class BaseBean {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
