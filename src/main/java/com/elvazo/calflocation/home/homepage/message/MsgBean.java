/*
 * Carries one page of messages with a paging flag and an unread count; each message holds its id,
 * title, body, creation time text, type, answer state and a delete flag.
 */
package com.elvazo.calflocation.home.homepage.message;

import java.util.List;

/**
 * 消息列表，也用于未读消息数
 */
public class MsgBean {

    private List<MsgDataBean> list;
    /**
     * 1 while more pages follow, 0 after the last page.
     */
    private int next;
    /**
     * Like the other int fields, it stays 0 when never set, so an absent count reads as no unread
     * messages.
     */
    private int unreadCount;

    public List<MsgDataBean> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public static class MsgDataBean {
        private int messageId;
        private String messageTitle;
        private String content;
        private String createTimeString;
        /**
         * 2 is a friend request.
         */
        private int messageType;
        /**
         * 0 while the request is not answered yet.
         */
        private int respondState;
        /**
         * Defaults to false when never set, so a message counts as not deletable unless the value
         * says otherwise.
         */
        private boolean allowDelete;

        public int getMessageId() {
            return messageId;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getRespondState() {
            return respondState;
        }

        public boolean getAllowDelete() {
            return allowDelete;
        }
    }
}
