/*
 * Holds a single image value as a string, with a plain getter and setter.
 */
package com.live.taoyuan.bean;

public class AssessmentImgBean {
    private  String assessment_img;

    public String getAssessment_img() {
        return assessment_img;
    }

    public void setAssessment_img(String assessment_img) {
        this.assessment_img = assessment_img;
    }
}
