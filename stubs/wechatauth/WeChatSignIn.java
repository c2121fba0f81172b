// Stand-in for WeChat's OAuth service (sns/oauth2/access_token + sns/userinfo), a sign-in service
// this machine can't reach: the account behind an authorisation code is derived from the code.
package wechatauth;

public class WeChatSignIn {

    public static class Account {
        public final String unionId;
        public final String nickname;
        public final String headimgurl;

        Account(String unionId, String nickname, String headimgurl) {
            this.unionId = unionId;
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }
    }

    public static Account accountFor(String code) {
        return new Account("wx_" + code, "微信用户" + code, "https://wx.avatar.example/" + code + ".png");
    }
}
