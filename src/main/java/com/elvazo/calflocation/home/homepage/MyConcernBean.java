/*
 * Holds the followed-users list from a response; each entry carries a friend's id, name, avatar,
 * last location text and its time, and also serves as a multi-type adapter item.
 */
package com.elvazo.calflocation.home.homepage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 我的关注列表
 */
public class MyConcernBean {

    /**
     * Stays null until filled from parsed data, since nothing in this class assigns it.
     */
    private List<HPRcPosition> list;

    public List<HPRcPosition> getList() {
        return list;
    }

    /**
     * One followed user with the last known position. The index doubles as the item type:
     * 0 is a friend card, 1 the add-friends card that the list screens insert themselves.
     */
    public static class HPRcPosition implements MultiItemEntity {
        private int friendId;
        private String userName;
        private String userAvatar;
        private String location;
        private String locationTimeString;
        private int index;

        public int getFriendId() {
            return friendId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Only the name, location and index have setters, so these can be rewritten after parsing
         * while the other fields stay as parsed.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocationTimeString() {
            return locationTimeString;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Returns the index field itself, so setIndex also changes which layout an adapter uses
         * for this entry; an entry given setIndex(1) is drawn as the add-friends card.
         */
        @Override
        public int getItemType() {
            return index;
        }
    }
}
