package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: reward data. */
public class RewardData extends Base {
}
