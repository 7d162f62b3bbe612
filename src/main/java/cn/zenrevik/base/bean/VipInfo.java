package cn.zenrevik.base.bean;

/** The account's VIP state as the sign-in module keeps it. */
public class VipInfo {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
