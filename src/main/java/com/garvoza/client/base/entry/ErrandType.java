/*
 * Holds the same eight values as a t_paotuitable row, with endAddress as a boolean.
 */
package com.garvoza.client.base.entry;

public class ErrandType {
	public long companyId;
	public long id;
	
	public String typeName;
	public String startHint;
	public String endHint;
	public boolean endAddress;
	public long areaId;
	public String companyName;
	
}
