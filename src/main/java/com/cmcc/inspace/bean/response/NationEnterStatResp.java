/*
 * Holds nested statistics: two overall counts, a list of per-state project breakdowns and a list
 * of named request counts. Each ProjectStateNumListBean carries its own code, name, count and two
 * int percentages plus detail entries, and each detail entry can hold child entries with their own
 * count and trend. No method totals, checks or derives anything, so projectNum is not computed
 * from the lists below it. Only the two innermost levels implement Serializable.
 */
package com.cmcc.inspace.bean.response;

import java.io.Serializable;
import java.util.List;

public class NationEnterStatResp extends ErrorHttpResponseInfo {

    /**
     * Stored directly. Nothing sums projectStateNum across projectStateNumList to produce it, so
     * the two can disagree.
     */
    private int projectNum;
    /**
     * Likewise independent of funcRequestList, and not the sum of each funcNum.
     */
    private int funcRequestNum;
    private List<ProjectStateNumListBean> projectStateNumList;
    private List<FuncRequestListBean> funcRequestList;

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public int getFuncRequestNum() {
        return funcRequestNum;
    }

    public void setFuncRequestNum(int funcRequestNum) {
        this.funcRequestNum = funcRequestNum;
    }

    public List<ProjectStateNumListBean> getProjectStateNumList() {
        return projectStateNumList;
    }

    public void setProjectStateNumList(List<ProjectStateNumListBean> projectStateNumList) {
        this.projectStateNumList = projectStateNumList;
    }

    public List<FuncRequestListBean> getFuncRequestList() {
        return funcRequestList;
    }

    public void setFuncRequestList(List<FuncRequestListBean> funcRequestList) {
        this.funcRequestList = funcRequestList;
    }

    public static class ProjectStateNumListBean {

        private int projectStateCode;
        private String projectStateName;
        private int projectStateNum;
        /**
         * Two ints kept apart from each other. Nothing checks that they lie between 0 and 100 or
         * add up to any total, and a value such as 33.5 cannot be held exactly in an int.
         */
        private int innovatePercent;
        private int startupPercent;
        /**
         * Its element type is Serializable but this enclosing class is not, so ObjectOutputStream
         * can write a single detail entry but throws NotSerializableException for a
         * ProjectStateNumListBean.
         */
        private List<ProjectStateNumDetailBean> projectStateNumDetail;


        public int getProjectStateCode() {
            return projectStateCode;
        }

        public void setProjectStateCode(int projectStateCode) {
            this.projectStateCode = projectStateCode;
        }

        public String getProjectStateName() {
            return projectStateName;
        }

        public void setProjectStateName(String projectStateName) {
            this.projectStateName = projectStateName;
        }

        public int getProjectStateNum() {
            return projectStateNum;
        }

        public void setProjectStateNum(int projectStateNum) {
            this.projectStateNum = projectStateNum;
        }

        public int getInnovatePercent() {
            return innovatePercent;
        }

        public void setInnovatePercent(int innovatePercent) {
            this.innovatePercent = innovatePercent;
        }

        public int getStartupPercent() {
            return startupPercent;
        }

        public void setStartupPercent(int startupPercent) {
            this.startupPercent = startupPercent;
        }

        public List<ProjectStateNumDetailBean> getProjectStateNumDetail() {
            return projectStateNumDetail;
        }

        public void setProjectStateNumDetail(List<ProjectStateNumDetailBean> projectStateNumDetail) {
            this.projectStateNumDetail = projectStateNumDetail;
        }

        /**
         * Implements Serializable without declaring serialVersionUID, so Java computes one from
         * the class shape. Adding or changing fields changes it and makes earlier serialized
         * instances unreadable. Its projectChild list is written with it, which works only if the
         * List implementation in use is serializable, as ArrayList is.
         */
        public static class ProjectStateNumDetailBean implements Serializable{

            private String projectSort;
            /**
             * A separate field from the outer NationEnterStatResp.projectNum even though the name
             * is the same, and it is not summed into that total.
             */
            private int projectNum;
            /**
             * A double with no range check, and its sign and scale are not interpreted here.
             */
            private double projectTrend;
            /**
             * May be null or empty. Nothing here requires children to be present or their
             * projectChildNum values to add up to projectNum.
             */
            private List<ProjectChildBean> projectChild;

            public String getProjectSort() {
                return projectSort;
            }

            public void setProjectSort(String projectSort) {
                this.projectSort = projectSort;
            }

            public int getProjectNum() {
                return projectNum;
            }

            public void setProjectNum(int projectNum) {
                this.projectNum = projectNum;
            }

            public double getProjectTrend() {
                return projectTrend;
            }

            public void setProjectTrend(double projectTrend) {
                this.projectTrend = projectTrend;
            }

            public List<ProjectChildBean> getProjectChild() {
                return projectChild;
            }

            public void setProjectChild(List<ProjectChildBean> projectChild) {
                this.projectChild = projectChild;
            }

            /**
             * Follows the same serialization rule as its parent: there is no declared
             * serialVersionUID, so its list of fields fixes the computed id.
             */
            public static class ProjectChildBean  implements Serializable{

                private String projectChildSort;
                private int projectChildNum;
                private double projectChildTrend;

                public String getProjectChildSort() {
                    return projectChildSort;
                }

                public void setProjectChildSort(String projectChildSort) {
                    this.projectChildSort = projectChildSort;
                }

                public int getProjectChildNum() {
                    return projectChildNum;
                }

                public void setProjectChildNum(int projectChildNum) {
                    this.projectChildNum = projectChildNum;
                }

                public double getProjectChildTrend() {
                    return projectChildTrend;
                }

                public void setProjectChildTrend(double projectChildTrend) {
                    this.projectChildTrend = projectChildTrend;
                }
            }
        }
    }

    /**
     * A plain name and count pair, and not Serializable, unlike the detail classes above.
     */
    public static class FuncRequestListBean {

        private String funcName;
        private int funcNum;

        public String getFuncName() {
            return funcName;
        }

        public void setFuncName(String funcName) {
            this.funcName = funcName;
        }

        public int getFuncNum() {
            return funcNum;
        }

        public void setFuncNum(int funcNum) {
            this.funcNum = funcNum;
        }
    }
}
