/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

/** Result of an SG call. Code 1000 is success; any other code is not OK. */
public class SGResult {
    private static final int CODE_SUCC = 1000;

    public static final SGResult succ = new SGResult(CODE_SUCC, "success", "success");
    public static final SGResult unknown = new SGResult(-1, "unknown", "unknown");

    private final int code;
    private final String data;
    private final String msg;

    private SGResult(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    /** data: the payload (e.g. the login string); msg: the message. getMsg() returns msg. */
    public static SGResult withCodeMsg(int code, String data, String msg) {
        return new SGResult(code, data, msg);
    }

    public boolean isOK() {
        return code == CODE_SUCC;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "SGResult{code=" + code + ", data=" + data + ", msg=" + msg + "}";
    }
}
