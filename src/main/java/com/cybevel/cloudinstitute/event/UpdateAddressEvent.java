/*
 * Carries one UserAddress fixed at construction; the no-argument constructor leaves it null, so
 * subscribers must check getUserAddress before using it.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.UserAddressBean;

/** EventBus event: update address. */
public class UpdateAddressEvent {
    private UserAddressBean.UserAddress userAddress;

    public UpdateAddressEvent(UserAddressBean.UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public UpdateAddressEvent() {
    }

    public UserAddressBean.UserAddress getUserAddress() {
        return userAddress;
    }
}
