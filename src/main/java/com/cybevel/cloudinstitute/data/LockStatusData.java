/*
 * Maps a reply that lists, for each test item id, an is_lock and an is_elite int flag, along with
 * a status code.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: lock status data. */
public class LockStatusData {
    private int code;
    private List<LockStatusData.LockStatusBean> lock_status;

    public int getCode() {
        return code;
    }

    public List<LockStatusData.LockStatusBean> getLock_status() {
        return lock_status;
    }

    /** Item of LockStatusData. */
    public static class LockStatusBean {
        /**
         * Both flags are ints, not booleans; a missing key reads as 0, the same as a 0 that was
         * sent.
         */
        private int is_elite;
        private int is_lock;
        /**
         * The list is returned as parsed, so repeated ids and ordering are not checked here.
         */
        private int testitems_id;

        public int getIs_elite() {
            return is_elite;
        }

        public int getIs_lock() {
            return is_lock;
        }

        public int getTestitems_id() {
            return testitems_id;
        }
    }
}
