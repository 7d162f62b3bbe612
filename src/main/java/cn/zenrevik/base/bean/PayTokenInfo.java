package cn.zenrevik.base.bean;

/** Answer of the pay-token request: result code, token, server time and message. */
public class PayTokenInfo {
    private int code;
    private String token;
    private long curTime;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
