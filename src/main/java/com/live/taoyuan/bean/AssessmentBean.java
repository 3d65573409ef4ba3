/*
 * Holds one assessment's text, its creation time as text, its author as a UserBean and its image
 * list.
 */
package com.live.taoyuan.bean;

import java.util.List;

/**
 * One goods assessment with its author and images.
 */
public class AssessmentBean {
    private String assessment_desc;
    /**
     * Kept as the raw string; format or parse it where it is shown.
     */
    private String create_time;
    private UserBean memberBean;
    /**
     * Null until set, so guard before iterating or counting images.
     */
    private List<AssessmentImgBean> assessmentImgBeans;

    public String getAssessment_desc() {
        return assessment_desc;
    }

    public void setAssessment_desc(String assessment_desc) {
        this.assessment_desc = assessment_desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public UserBean getMemberBean() {
        return memberBean;
    }

    public void setMemberBean(UserBean memberBean) {
        this.memberBean = memberBean;
    }

    public List<AssessmentImgBean> getAssessmentImgBeans() {
        return assessmentImgBeans;
    }

    public void setAssessmentImgBeans(List<AssessmentImgBean> assessmentImgBeans) {
        this.assessmentImgBeans = assessmentImgBeans;
    }
}
