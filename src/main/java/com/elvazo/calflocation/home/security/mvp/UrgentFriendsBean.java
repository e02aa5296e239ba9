/*
 * Emergency contacts response: a list of entries, each a contact id and a phone number, read
 * through getters with no setters in this class.
 */
package com.elvazo.calflocation.home.security.mvp;

import java.util.List;

/**
 * 紧急联系人列表
 */
public class UrgentFriendsBean {

    private List<SecurityBean> list;

    public List<SecurityBean> getList() {
        return list;
    }

    public static class SecurityBean {
        private int contactId;
        private String phoneNumber;

        public int getContactId() {
            return contactId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
