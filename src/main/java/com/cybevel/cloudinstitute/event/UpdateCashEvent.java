/*
 * Carries two doubles fixed at construction and read through getters; the constructor takes money
 * first, then balanceFrozen.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: update cash. */
public class UpdateCashEvent {
    private double balanceFrozen;
    private double money;

    public UpdateCashEvent(double money, double balanceFrozen) {
        this.money = money;
        this.balanceFrozen = balanceFrozen;
    }

    public double getBalanceFrozen() {
        return balanceFrozen;
    }

    public double getMoney() {
        return money;
    }
}
