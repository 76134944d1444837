/*
 * Wraps one InfoBean holding an int exp and vipLevel, two text fields and a list of LevelListBean
 * tiers. Values are only stored and returned: no level is computed from exp, and levelProgress is
 * text rather than a number.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

public class UserLevelHttpResponseInfo extends ErrorHttpResponseInfo {

    /**
     * Null until setInfo runs, and every level value is reached through it.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * An int here, while LevelListBean.levelExp is a String, so comparing exp with a tier
         * needs parsing outside this class.
         */
        private int exp;
        private String levelProgress;
        private String pointRegular;
        private int vipLevel;
        /**
         * Kept in the order given. Nothing here sorts the tiers or links an entry to vipLevel.
         */
        private List<LevelListBean> levelList;

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public String getLevelProgress() {
            return levelProgress;
        }

        public void setLevelProgress(String levelProgress) {
            this.levelProgress = levelProgress;
        }

        public String getPointRegular() {
            return pointRegular;
        }

        public void setPointRegular(String pointRegular) {
            this.pointRegular = pointRegular;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public List<LevelListBean> getLevelList() {
            return levelList;
        }

        public void setLevelList(List<LevelListBean> levelList) {
            this.levelList = levelList;
        }

        public static class LevelListBean {

            private String levelExp;
            private String gift;
            /**
             * Text, like gift and levelExp, so no numeric checks apply.
             */
            private String investAmount;

            public String getLevelExp() {
                return levelExp;
            }

            public void setLevelExp(String levelExp) {
                this.levelExp = levelExp;
            }

            public String getGift() {
                return gift;
            }

            public void setGift(String gift) {
                this.gift = gift;
            }

            public String getInvestAmount() {
                return investAmount;
            }

            public void setInvestAmount(String investAmount) {
                this.investAmount = investAmount;
            }
        }
    }
}
