/*
 * Bundles two independent detail records, ProgressDetail and ResultDetail, on top of
 * ErrorHttpResponseInfo. Both are plain string holders: no method parses, converts or cross-checks
 * values, so paired fields such as field and fieldStr hold only what they were given. The two
 * outer references are public, so they can be reached both directly and through their getters and
 * setters.
 */
package com.cmcc.inspace.bean.response;

public class IncubatorAchieveDetailResponseInfo extends ErrorHttpResponseInfo {

    /**
     * Public as well as exposed by accessors, so code can assign it directly and skip
     * setProgressDetail. Both routes write the same field.
     */
    public ProgressDetail progressDetail;
    /**
     * Independent of progressDetail, so either one may be null while the other is set.
     */
    public ResultDetail resultDetail;

    public ProgressDetail getProgressDetail() {
        return progressDetail;
    }

    public void setProgressDetail(ProgressDetail progressDetail) {
        this.progressDetail = progressDetail;
    }

    public ResultDetail getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(ResultDetail resultDetail) {
        this.resultDetail = resultDetail;
    }

    /**
     * Every field here is a String, including projectId, so an id arrives as text and no numeric
     * checks apply.
     */
    public static class ProgressDetail {

        private String period;
        private String introduction;
        private String pic;
        private String proComany;
        /**
         * Stored alongside fieldStr, and neither is derived from the other, so each must be set on
         * its own. The same holds for progress and progressStr, period and periodStr, and
         * projectId and projectStr.
         */
        private String field;
        private String progress;
        /**
         * A String that shares its name with the outer ProgressDetail reference. Inside this
         * nested class the name refers only to this string, so getProgressDetail here returns
         * text, not an object.
         */
        private String progressDetail;
        private String fieldStr;
        private String progressStr;
        private String projectId;
        private String projectName;
        private String acceptCompany;
        private String projectStr;
        private String periodStr;

        public String getPeriodStr() {
            return periodStr;
        }

        public void setPeriodStr(String periodStr) {
            this.periodStr = periodStr;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getFieldStr() {
            return fieldStr;
        }

        public void setFieldStr(String fieldStr) {
            this.fieldStr = fieldStr;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getProComany() {
            return proComany;
        }

        public void setProComany(String proComany) {
            this.proComany = proComany;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getProgressDetail() {
            return progressDetail;
        }

        public void setProgressDetail(String progressDetail) {
            this.progressDetail = progressDetail;
        }

        public String getProgressStr() {
            return progressStr;
        }

        public void setProgressStr(String progressStr) {
            this.progressStr = progressStr;
        }

        public String getProjectStr() {
            return projectStr;
        }

        public void setProjectStr(String projectStr) {
            this.projectStr = projectStr;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getAcceptCompany() {
            return acceptCompany;
        }

        public void setAcceptCompany(String acceptCompany) {
            this.acceptCompany = acceptCompany;
        }
    }

    /**
     * Five strings with no rules between them. resultType is free text here, and no set of allowed
     * values is checked.
     */
    public static class ResultDetail {

        private String email;
        private String introduction;
        private String pic;
        private String platform;
        private String resultType;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getResultType() {
            return resultType;
        }

        public void setResultType(String resultType) {
            this.resultType = resultType;
        }
    }
}
