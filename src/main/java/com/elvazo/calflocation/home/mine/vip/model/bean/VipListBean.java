/*
 * Holds the plan list and a user count carried in the data of a network response, which
 * VipPresenter passes to VipActivity. Each ListDTO has an id, two text lines, a recommend flag,
 * and current and original prices. VipListAdapter renders these fields and uses isSelect to mark
 * the chosen row.
 */
package com.elvazo.calflocation.home.mine.vip.model.bean;

import java.util.List;

public class VipListBean {

    private int vipUserCount;
    /**
     * Handed unchanged to VipListAdapter.setList when the list loads, so the adapter's data is
     * these same entries.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public int getVipUserCount() {
        return vipUserCount;
    }

    public void setVipUserCount(int vipUserCount) {
        this.vipUserCount = vipUserCount;
    }

    public static class ListDTO {

        /**
         * Read by VipListAdapter.setSelect as the selected id, which PayDialog then sends with
         * both token requests.
         */
        private String vipId;
        private String vipExplain;
        private String vipTips;
        /**
         * Only the exact value 1 shows the recommend badge; any other value hides it.
         */
        private int recommend;
        private double presentPrice;
        private double originalPrice;

        /**
         * Set only by VipListAdapter.setSelect, which clears it on every entry first, so one row
         * at a time carries it; it chooses the row background.
         */
        private boolean isSelect;

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public String getVipExplain() {
            return vipExplain;
        }

        public void setVipExplain(String vipExplain) {
            this.vipExplain = vipExplain;
        }

        public String getVipTips() {
            return vipTips;
        }

        public void setVipTips(String vipTips) {
            this.vipTips = vipTips;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(double presentPrice) {
            this.presentPrice = presentPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
