/*
 * Wraps one InfoBean with an invite code, a count of invited people and two gain values kept as
 * text. Nothing is computed: inviteGains is stored as given and is not derived from perInviteGain
 * and numOfInvitedPerson.
 */
package com.cmcc.inspace.bean.response;

public class InviteFriendsResponseInfo extends ErrorHttpResponseInfo{

    /**
     * Null until setInfo is called, so reads of it need a null check.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String inviteCode;
        private String perInviteGain;
        /**
         * The only numeric field in InfoBean. It is 0 both when unset and when the count is zero.
         */
        private int numOfInvitedPerson;
        private String inviteGains;

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getPerInviteGain() {
            return perInviteGain;
        }

        public void setPerInviteGain(String perInviteGain) {
            this.perInviteGain = perInviteGain;
        }

        public int getNumOfInvitedPerson() {
            return numOfInvitedPerson;
        }

        public void setNumOfInvitedPerson(int numOfInvitedPerson) {
            this.numOfInvitedPerson = numOfInvitedPerson;
        }

        public String getInviteGains() {
            return inviteGains;
        }

        public void setInviteGains(String inviteGains) {
            this.inviteGains = inviteGains;
        }
    }
}
