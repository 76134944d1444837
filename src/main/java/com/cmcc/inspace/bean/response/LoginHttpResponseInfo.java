/*
 * Holds a login reply, by password or SMS, or a user info reply: the session token and the user's
 * profile in info. The profile keeps every value as a string, counts and flags included, so
 * callers convert them where needed. LoginResponseInfo reuses this structure unchanged.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 登录（密码、短信）和用户信息
 */
public class LoginHttpResponseInfo extends ErrorHttpResponseInfo {
    /**
     * The token sits at the top level of the reply, beside info, not inside it.
     */
    private String token;
    private InfoBean info;

    public String getToken() {
        return token;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * DES encrypted, Base64 encoded
         */
        private String userId;
        private String assets;
        private String company;
        private String phone;
        /**
         * Constants.IDENTITY_*
         */
        private String character;
        private String email;
        private String userName;
        /**
         * A count carried as text, so a caller must parse it, turning "3" into 3.
         */
        private String numOfUnreadNotices;
        private String avatar;
        private String teamAssets;
        private String nameLabel;
        private String chatName;
        /**
         * isFirstLogin and isSelriLinRegisterd are text flags, and this class does not fix their
         * values.
         */
        private String isFirstLogin;
        private String isSelriLinRegisterd;

        public String getUserId() {
            return userId;
        }

        public String getAssets() {
            return assets;
        }

        public String getCompany() {
            return company;
        }

        public String getPhone() {
            return phone;
        }

        public String getCharacter() {
            return character;
        }

        public String getEmail() {
            return email;
        }

        public String getUserName() {
            return userName;
        }

        public String getNumOfUnreadNotices() {
            return numOfUnreadNotices;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTeamAssets() {
            return teamAssets;
        }

        public String getNameLabel() {
            return nameLabel;
        }

        public String getChatName() {
            return chatName;
        }

        public String getIsFirstLogin() {
            return isFirstLogin;
        }

        public String getIsSelriLinRegisterd() {
            return isSelriLinRegisterd;
        }
    }
}
