package qqsdk;

/** Stand-in for the QQ open SDK's token: app id, openid and access token of the signed-in user. */
public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;
    public String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
