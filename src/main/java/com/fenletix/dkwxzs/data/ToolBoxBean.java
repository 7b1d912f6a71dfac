/*
 * Holds a code and two lists of application entries, owner_apply and out_apply, each reached
 * through plain getters and setters with no checks. Nothing in the class reads the code or relates
 * it to either list, so an empty or null list is stored alongside any code value.
 */
package com.fenletix.dkwxzs.data;

import java.util.List;

public class ToolBoxBean {

    private String code;
    /**
     * Lists are kept by reference: the setter stores the given list and the getter returns it
     * unchanged, or null if none was set.
     */
    private List<OwnerApplyBean> owner_apply;
    private List<OutApplyBean> out_apply;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<OwnerApplyBean> getOwner_apply() {
        return owner_apply;
    }

    public void setOwner_apply(List<OwnerApplyBean> owner_apply) {
        this.owner_apply = owner_apply;
    }

    public List<OutApplyBean> getOut_apply() {
        return out_apply;
    }

    public void setOut_apply(List<OutApplyBean> out_apply) {
        this.out_apply = out_apply;
    }

    /**
     * Entry of owner_apply: id, apply_name, apply_pic_url and apply_download_url, all Strings with
     * no URL or empty-value check.
     */
    public static class OwnerApplyBean {

        private String apply_download_url;
        private String id;
        private String apply_name;
        private String apply_pic_url;

        public String getApply_download_url() {
            return apply_download_url;
        }

        public void setApply_download_url(String apply_download_url) {
            this.apply_download_url = apply_download_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApply_name() {
            return apply_name;
        }

        public void setApply_name(String apply_name) {
            this.apply_name = apply_name;
        }

        public String getApply_pic_url() {
            return apply_pic_url;
        }

        public void setApply_pic_url(String apply_pic_url) {
            this.apply_pic_url = apply_pic_url;
        }
    }

    /**
     * Entry of out_apply, field for field the same as OwnerApplyBean. No shared supertype links
     * the two, so code handling both must treat them apart, and adding a field to one class does
     * not add it here.
     */
    public static class OutApplyBean {

        private String apply_download_url;
        private String id;
        private String apply_name;
        private String apply_pic_url;

        public String getApply_download_url() {
            return apply_download_url;
        }

        public void setApply_download_url(String apply_download_url) {
            this.apply_download_url = apply_download_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApply_name() {
            return apply_name;
        }

        public void setApply_name(String apply_name) {
            this.apply_name = apply_name;
        }

        public String getApply_pic_url() {
            return apply_pic_url;
        }

        public void setApply_pic_url(String apply_pic_url) {
            this.apply_pic_url = apply_pic_url;
        }
    }
}
