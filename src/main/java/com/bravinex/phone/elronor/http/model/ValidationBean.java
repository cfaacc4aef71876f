/*
 * Plain data holder whose Lombok @Data annotation generates getters, setters, equals, hashCode and
 * toString for every field. The explicit camelCase setters below write to the same snake_case
 * fields, so each of those six values can be set under either naming.
 */
package com.bravinex.phone.elronor.http.model;

import lombok.Data;

/**
 * 扫证返回的实体类
 */
@Data
public class ValidationBean {
    private String name;//姓名
    private int sex;
    private String nation;
    private String address;
    private String idcard_number;
    private String idcard_frontimage;
    private String idcard_backimage;
    private String idcard_face;
    private String phone;
    private String face_photo;
    private String birthday;
    private  String organization;
    private  String period_date;

    /**
     * Lombok generates setIdcard_number for this field as well. This setter stores into the same
     * field, and no camelCase getter is declared to match it.
     */
    public void setIdcardNumber(String idcardNumber) {
        this.idcard_number = idcardNumber;
    }

    public void setIdcardFrontimage(String idcardFrontimage) {
        this.idcard_frontimage = idcardFrontimage;
    }

    public void setIdcardBackimage(String idcardBackimage) {
        this.idcard_backimage = idcardBackimage;
    }

    public void setIdcardFace(String idcardFace) {
        this.idcard_face = idcardFace;
    }

    public void setFacePhoto(String facePhoto) {
        this.face_photo = facePhoto;
    }

    public void setPeriodDate(String periodDate) {
        this.period_date = periodDate;
    }

}
