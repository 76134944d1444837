/*
 * Models one team's detail: ItemDetailBean carries names, media URLs, lists of resource URLs, an
 * address, a description and the people, where the captain and each member share the MemberBean
 * shape. Only getters are declared, and each returns its stored object itself, so a change a
 * caller makes to a returned list shows in this bean too.
 */
package com.cmcc.inspace.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回实体类
 * 服务团队详情
 */
public class TeamDetailResponseInfo extends ErrorHttpResponseInfo {
    private ItemDetailBean itemDetail;

    public ItemDetailBean getItemDetail() {
        return itemDetail;
    }

    public static class ItemDetailBean {
        private String innoProjectName;
        private String innoProjectId;
        private String videoUrl;
        private String mainResUrl;
        /**
         * Declared as ArrayList rather than List, so the getters hand out a concrete ArrayList
         * that a caller can pass on where that type is required.
         */
        private ArrayList<String> instructionResUrl;
        private ArrayList<String> achievementResUrl;
        /**
         * The captain is a single MemberBean kept apart from the teamMembers list, so showing
         * everyone means reading both.
         */
        private MemberBean captain;
        private List<MemberBean> teamMembers;
        private String addr;
        private String instruction;

        public String getInnoProjectName() {
            return innoProjectName;
        }

        public String getInnoProjectId() {
            return innoProjectId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getMainResUrl() {
            return mainResUrl;
        }

        public ArrayList<String> getInstructionResUrl() {
            return instructionResUrl;
        }

        public ArrayList<String> getAchievementResUrl() {
            return achievementResUrl;
        }

        public MemberBean getCaptain() {
            return captain;
        }

        public List<MemberBean> getTeamMembers() {
            return teamMembers;
        }

        public String getAddr() {
            return addr;
        }

        public String getInstruction() {
            return instruction;
        }
    }

    /**
     * 队长或队员：label为显示名，name为聊天账号
     */
    public static class MemberBean {
        private String label;
        private String name;

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }
    }
}
