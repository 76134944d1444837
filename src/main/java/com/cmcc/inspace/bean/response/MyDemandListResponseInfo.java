/*
 * Holds a list of RequirementListBean records, each a flat set of text fields plus an int
 * requirementId. The class only stores and returns values: no dates are parsed, no status is
 * mapped, and the list is neither filtered nor sorted here.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

public class MyDemandListResponseInfo extends ErrorHttpResponseInfo{

    /**
     * Null until setRequirementList runs, and to callers an unset list is a different state from
     * an empty one.
     */
    private List<RequirementListBean> requirementList;

    public List<RequirementListBean> getRequirementList() {
        return requirementList;
    }

    public void setRequirementList(List<RequirementListBean> requirementList) {
        this.requirementList = requirementList;
    }

    public static class RequirementListBean {

        private String pictureFile;
        /**
         * The only int field. It is 0 when never set, so a record with id 0 cannot be told apart
         * from one missing its id.
         */
        private int requirementId;
        /**
         * The accessors are getRName and setRName. JavaBeans introspection turns getRName into the
         * property name RName, not rName, because a name that starts with two capitals is left as
         * it is.
         */
        private String rName;
        private String statement;
        private String industryValue;
        /**
         * Kept as text like releaseTime, and each is set separately with neither derived from the
         * other. Its accessors follow the same RTime naming as RName.
         */
        private String rTime;
        private String company;
        private String releaseTime;
        private String statusValue;
        /**
         * A String, so any amount arrives already formatted and is not summed or compared here.
         */
        private String bonus;

        public String getPictureFile() {
            return pictureFile;
        }

        public void setPictureFile(String pictureFile) {
            this.pictureFile = pictureFile;
        }

        public int getRequirementId() {
            return requirementId;
        }

        public void setRequirementId(int requirementId) {
            this.requirementId = requirementId;
        }

        public String getRName() {
            return rName;
        }

        public void setRName(String rName) {
            this.rName = rName;
        }

        public String getStatement() {
            return statement;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }

        public String getIndustryValue() {
            return industryValue;
        }

        public void setIndustryValue(String industryValue) {
            this.industryValue = industryValue;
        }

        public String getRTime() {
            return rTime;
        }

        public void setRTime(String rTime) {
            this.rTime = rTime;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getStatusValue() {
            return statusValue;
        }

        public void setStatusValue(String statusValue) {
            this.statusValue = statusValue;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }
    }
}
