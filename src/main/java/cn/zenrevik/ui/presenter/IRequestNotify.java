package cn.zenrevik.ui.presenter;

/**
 * Result of a request made for a presenter (UserInfoHelper.sendPhoneCode), on the main thread:
 * bid the HTTP status, result the server's result code, needcontinue whether more results follow.
 */
public interface IRequestNotify {
    void handleRequestResult(int bid, int result, boolean needcontinue);
}
