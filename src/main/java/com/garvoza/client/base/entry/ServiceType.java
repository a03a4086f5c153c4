/*
 * Holds one on/off flag for each of seven service kinds, with no behavior.
 */
package com.garvoza.client.base.entry;

public class ServiceType {

	public boolean daijia;
	public boolean zhuanxian;
	public boolean zuche;
	public boolean zhuanche;
	public boolean freight;
	/**
	 * 加油站
	 */
	public boolean gasstation;
	public boolean paotui;

}
