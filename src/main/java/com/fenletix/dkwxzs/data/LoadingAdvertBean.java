/*
 * Same shape as HomeBannerBean: a code string plus a list of entries with id, advert_img,
 * advert_title, click_link and show_times, but without a toString override. The two nested
 * AdvertListBean types are distinct classes. An entry of one therefore cannot be put into a list
 * of the other without copying it field by field.
 */
package com.fenletix.dkwxzs.data;

import java.util.List;

public class LoadingAdvertBean {

    public String code;
    public List<AdvertListBean> advert_list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy, and null when no list was set, so callers should
     * check before iterating.
     */
    public List<AdvertListBean> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(List<AdvertListBean> advert_list) {
        this.advert_list = advert_list;
    }

    public static class AdvertListBean {

        public String id;
        public String advert_img;
        public String advert_title;
        public String click_link;
        public String show_times;

        public String getAdvert_img() {
            return advert_img;
        }

        public void setAdvert_img(String advert_img) {
            this.advert_img = advert_img;
        }

        public String getAdvert_title() {
            return advert_title;
        }

        public void setAdvert_title(String advert_title) {
            this.advert_title = advert_title;
        }

        public String getClick_link() {
            return click_link;
        }

        public void setClick_link(String click_link) {
            this.click_link = click_link;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShow_times() {
            return show_times;
        }

        public void setShow_times(String show_times) {
            this.show_times = show_times;
        }
    }
}
