/*
 * Describes a family a user belongs to, with id, name, creator and picture strings read and
 * written through getters and setters. The four string constants hold the property names creator,
 * pic, familyId and familyName, which match the field names.
 */
package com.zenlavex.homemate.bo;

/**
 * 用户所属家庭
 */

public class Family extends NewBaseBo {
    /**
     * 创建者
     */
    public static final transient String CREATOR = "creator";
    /**
     * 照片地址
     */
    public static final transient String PIC = "pic";
    /**
     * 家庭id
     */
    public static final transient String FAMILY_ID = "familyId";
    /**
     * 家庭名称
     */
    public static final transient String FAMILY_NAME = "familyName";

    private String familyId;

    private String familyName;

    private String creator;


    private String pic;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
