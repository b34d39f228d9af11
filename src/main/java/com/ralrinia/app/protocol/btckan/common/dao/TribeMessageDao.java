package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A tribe message about a comment.
 */
public class TribeMessageDao {

    /**
     * The content a comment was made on, in SourceDao's field names: its id and type ("blog",
     * "feed" …), its text and images, who posted it in which tribe, and whether it was deleted
     * (source_is_del 1).
     */
    public static class SourceInfoBean implements Serializable {
        private String source_row_id;
        private String source_type;
        private String source_content;
        private List<String> source_images;
        private int source_is_del;
        private SourceUser source_user;
        private TribeDao source_group;

        public String getSource_row_id() {
            return source_row_id;
        }

        public String getSource_type() {
            return source_type;
        }

        public String getSource_content() {
            return source_content;
        }

        public List<String> getSource_images() {
            return source_images;
        }

        public int getSource_is_del() {
            return source_is_del;
        }

        public SourceUser getSource_user() {
            return source_user;
        }

        public TribeDao getSource_group() {
            return source_group;
        }
    }
}
