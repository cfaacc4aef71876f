/*
 * Models the rows of a sectioned list built on SectionEntity. A row is either a header made from a
 * flag and a text, or an item wrapping one ScrollItemBean. ScrollItemBean holds the item's display
 * text, type, content type, link, procedure id and procedure link, plus a list of poster strings,
 * filled through either of its two constructors or its setters.
 */
package com.bravinex.phone.elronor.http.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class ServiceScrollBean extends SectionEntity<ServiceScrollBean.ScrollItemBean> {

    /**
     * Header row: the flag and text go straight to SectionEntity and no ScrollItemBean is
     * attached.
     */
    public ServiceScrollBean(boolean status, String content) {
        super(status, content);
    }

    /**
     * Item row wrapping one ScrollItemBean.
     */
    public ServiceScrollBean(ScrollItemBean data) {
        super(data);
    }

    public static class ScrollItemBean {
        private String id;
        private String text;
        private String type;
        private String contentType;
        private String url;
        private String procedureId;
        private String procedureUrl;
        private List<String> poster;

        /**
         * Short form: the first argument becomes text and the second becomes type, whatever the
         * parameter names say. The id, contentType, url, procedure fields and poster stay null.
         */
        public ScrollItemBean(String businessAffairsType, String businessAffairsTypeName) {
            this.text = businessAffairsType;
            this.type = businessAffairsTypeName;
        }

        public String getContentType() {
            return contentType;
        }


        public List<String> getPoster() {
            return poster;
        }

        public String getProcedureId() {
            return procedureId;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public void setPoster(List<String> poster) {
            this.poster = poster;
        }

        public void setProcedureId(String procedureId) {
            this.procedureId = procedureId;
        }

        public void setText(String businessAffairsType) {
            this.text = businessAffairsType;
        }

        public void setType(String businessAffairsTypeName) {
            this.type = businessAffairsTypeName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProcedureUrl(String procedureUrl) {
            this.procedureUrl = procedureUrl;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getProcedureUrl() {
            return procedureUrl;
        }

        /**
         * Arguments arrive as id, text, type, contentType (passed as itemId), poster, url,
         * procedureId, procedureUrl, so poster comes before url here, unlike the field order. The
         * poster list is stored by reference, not copied.
         */
        public ScrollItemBean(String id, String businessAffairsType, String businessAffairsTypeName, String itemId, List<String> poster, String url, String procedureId, String procedureUrl) {
            this.id = id;
            this.text = businessAffairsType;
            this.type = businessAffairsTypeName;
            this.contentType = itemId;
            this.url = url;
            this.procedureId = procedureId;
            this.procedureUrl = procedureUrl;
            this.poster = poster;
        }
    }
}
