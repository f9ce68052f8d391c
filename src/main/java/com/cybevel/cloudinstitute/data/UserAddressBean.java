/*
 * Holds address data: a code, a list of UserAddress entries and a single userAddress of the same
 * type. A response may fill either one, so both can be null.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: user address bean. */
public class UserAddressBean {
    /**
     * Returned by reference, so edits to the list change this bean.
     */
    private ArrayList<UserAddressBean.UserAddress> address_list;
    private int code;
    private UserAddressBean.UserAddress userAddress;

    public ArrayList<UserAddressBean.UserAddress> getAddress_list() {
        return address_list;
    }

    public int getCode() {
        return code;
    }

    public UserAddressBean.UserAddress getUserAddress() {
        return userAddress;
    }

    /** Item of UserAddressBean. */
    public static class UserAddress {
        private String city;
        /**
         * id is an int that defaults to 0 when absent, and every other address part is a String
         * left null.
         */
        private int id;
        private String location;
        private String province;
        private String receiver;
        private String region;
        private String telephone;

        public String getCity() {
            return city;
        }

        public int getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getProvince() {
            return province;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getRegion() {
            return region;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
