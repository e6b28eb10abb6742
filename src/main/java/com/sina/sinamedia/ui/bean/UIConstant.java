/*
 * Groups UI constant codes as nested interfaces: feed content category strings, draft origin,
 * category tree level, and an author's article review state.
 */
package com.sina.sinamedia.ui.bean;

public class UIConstant {

    public interface UIFeedContentCategory {
        String TO_HDPIC = "hdpic"; // 高清组图
        String TO_MP = "mp";
        String TO_VIDEO = "video"; // 视频
    }

    public interface UIDraftType {
        int DRAFT_FROM_PC = 0;
        int DRAFT_FROM_PHONE = 1; // 手机客户端
    }

    public interface UICategoryType {
        int NO_SUB_PARENT_TYPE = 0;
        int PARENT_TYPE = 1;
        int CHILD_TYPE = 2;
    }

    public interface UIAuthorFeedType {
        int PASSED_ARTICLE = 0;
        int CHECKED_ARTICLE = 1;
        int DRAFTED_ARTICLE = 2;
        int REJECTED_ARTICLE = 3;
    }
}
