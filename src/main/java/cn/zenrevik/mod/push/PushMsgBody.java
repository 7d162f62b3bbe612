package cn.zenrevik.mod.push;

/**
 * A push message; its content is the notification's text.
 */
public class PushMsgBody {
    private final String content;

    public PushMsgBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
