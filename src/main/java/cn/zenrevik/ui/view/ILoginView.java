package cn.zenrevik.ui.view;

/**
 * The login dialog as LoginPresenter sees it: the input it reads and the feedback it gives.
 */
public interface ILoginView {
    /** Starts the countdown of the SMS code button. */
    void startTimeCountDown();

    void showProgress(String tip);

    void hideProgress();

    void showToast(String tip);

    void showForgetPswDialog();

    String getPhoneNum();

    String getMsgCode();

    /** Whether the terms are accepted on the phone page. */
    boolean accept();

    /** Whether the terms are accepted on the account page. */
    boolean acceptLogin();

    String getLoginName();

    String getLoginPsw();

    /** Whether the login name is to be remembered. */
    boolean remberPsw();
}
