/*
 * Describes one route rewrite: traffic for an original IP and port goes to a new IP and port, with
 * an optional xhost value and reg pattern. One constructor fills the port-based form, and the
 * other fills the reg-based form with no original port. equals and hashCode both cover all six
 * fields, and Proxy.add uses equals to skip duplicates.
 */
package com.fenvario.icg.sdk.model;

import java.io.Serializable;

public class RouterItem implements Serializable{
	public String oldDest_IP;//目标IP
	public int oldDest_Port;//目标Port
	public String newDest_IP;//新目标IP
	public int newDest_Port;//新目标端口
	/**
	 * Proxy.getRouterStr writes this after the original port, and only when that port is non-zero.
	 */
	public String xhost;
	/**
	 * When non-empty, Proxy.getRouterStr puts this first in the entry, followed by a comma.
	 */
	public String reg;
	public RouterItem(){
		
	}
	
	public RouterItem(String oldDest_IP,int oldDest_Port,String newDest_IP,int newDest_Port,String xhost)
	{
		this.oldDest_IP = oldDest_IP;
		this.oldDest_Port = oldDest_Port;
		this.newDest_IP = newDest_IP;
		this.newDest_Port = newDest_Port;
		this.xhost = xhost;
	}
	
	/**
	 * Leaves oldDest_Port at 0 and xhost null, so Proxy.getRouterStr writes the entry as
	 * reg,oldIp,newIp:newPort.
	 */
	public RouterItem(String reg,String oldDest_IP,String newDest_IP,int newDest_Port)
	{
		this.oldDest_IP = oldDest_IP;
		this.newDest_IP = newDest_IP;
		this.newDest_Port = newDest_Port;
		this.reg = reg;
	}
	
	/**
	 * Strings compare case-sensitively here, unlike the IP lookups in Proxy, and a null field
	 * equals only null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		RouterItem that = (RouterItem) o;

		if (oldDest_Port != that.oldDest_Port)
			return false;
		if (newDest_Port != that.newDest_Port)
			return false;
		if (oldDest_IP != null ? !oldDest_IP.equals(that.oldDest_IP) : that.oldDest_IP != null)
			return false;
		if (newDest_IP != null ? !newDest_IP.equals(that.newDest_IP) : that.newDest_IP != null)
			return false;
		if (reg != null ? !reg.equals(that.reg) : that.reg != null)
			return false;
		return xhost != null ? xhost.equals(that.xhost) : that.xhost == null;
	}

	public String getNewDest_IP() {
		return newDest_IP;
	}
	public int getNewDest_Port() {
		return newDest_Port;
	}
	public String getOldDest_IP() {
		return oldDest_IP;
	}
	public int getOldDest_Port() {
		return oldDest_Port;
	}
	public String getReg() {
		return reg;
	}
	public String getXhost() {
		return xhost;
	}
	
	
	/**
	 * Uses the same six fields as equals, so equal items hash alike. Null strings count as 0, each
	 * step multiplies by 31, and overflow simply wraps.
	 */
	@Override
	public int hashCode() {
		int result = oldDest_IP != null ? oldDest_IP.hashCode() : 0;
		result = 31 * result + oldDest_Port;
		result = 31 * result + (newDest_IP != null ? newDest_IP.hashCode() : 0);
		result = 31 * result + newDest_Port;
		result = 31 * result + (reg != null ? reg.hashCode() : 0);
		result = 31 * result + (xhost != null ? xhost.hashCode() : 0);
		return result;
	}

	/**
	 * The setters change fields that equals checks. Proxy.add tests for duplicates only on
	 * insertion, so an item changed after it is added can end up equal to another entry.
	 */
	public void setNewDest_IP(String newDest_IP) {
		this.newDest_IP = newDest_IP;
	}
	public void setNewDest_Port(int newDest_Port) {
		this.newDest_Port = newDest_Port;
	}
	public void setOldDest_IP(String oldDest_IP) {
		this.oldDest_IP = oldDest_IP;
	}
	public void setOldDest_Port(int oldDest_Port) {
		this.oldDest_Port = oldDest_Port;
	}
	public void setReg(String reg) {
		this.reg = reg;
	}
	public void setXhost(String xhost) {
		this.xhost = xhost;
	}
	
	@Override
	public String toString() {
		return "RouterItem [oldDest_IP=" + oldDest_IP + ", oldDest_Port=" + oldDest_Port + ", newDest_IP=" + newDest_IP
				+ ", newDest_Port=" + newDest_Port + ", reg=" + reg + "]";
	}

}
