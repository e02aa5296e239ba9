package com.elvazo.calflocation.home.location.positiontrack;

import java.util.List;

/**
 * 轨迹点列表
 */
public class TrajectoryBean {

    private List<LonaLatBean> list;

    public List<LonaLatBean> getList() {
        return list;
    }

    /**
     * Coordinates come as text and are parsed to doubles by PositionTrackActivity.
     */
    public static class LonaLatBean {
        /**
         * Text as sent. It must hold a decimal number for the parse to double.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
