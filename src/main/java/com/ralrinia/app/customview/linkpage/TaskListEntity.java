package com.ralrinia.app.customview.linkpage;

import java.util.List;

/**
 * Entries of the record-filter popup: each left menu entry (a record category) holds the right
 * list's entries (its record types).
 */
public class TaskListEntity {

    public static class LeftMenuEntity extends BaseMenuBean {
        private String title;
        private List<TaskListDataEntity> taskList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<TaskListDataEntity> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListDataEntity> taskList) {
            this.taskList = taskList;
        }

        public static class TaskListDataEntity extends BaseMenuBean {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
