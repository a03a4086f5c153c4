package com.garvoza.client.base.entry;

/**
 * The fields mirror the t_apptelsinfo columns, with isMain kept as text on both sides.
 */
public class Tel {
    //公司ID
    public long companyId;
    //城市
    public String city;
    //公司电话
    public String tel;
    //公司应急电话
    public String emergencyPhone;
    //是否为集团公司
    public String isMain;
}
