package cn.zenrevik.ui.dialog;

/**
 * A terms or privacy link of the login dialog: its title and page address.
 */
public class PolicyBean {
    public String title;
    public String link;
}
