package com.bravinex.phone.elronor.http.model;

import f.d.a.c.a.h.d_2;

/**
 * An entry of a sectioned list: a header with its title, or an item with its text.
 */
public class ScrollBean extends d_2<ScrollBean.ScrollItemBean> {

    public ScrollBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ScrollBean(ScrollItemBean item) {
        super(item);
    }

    public static class ScrollItemBean {

        private final String text;

        public ScrollItemBean(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
