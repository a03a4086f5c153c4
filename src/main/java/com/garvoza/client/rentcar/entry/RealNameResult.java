package com.garvoza.client.rentcar.entry;

/**
 * All three flags use the driverresult codes: 0 verified, 1 not verified.
 */
public class RealNameResult {

    public int driverresult; //0:已认证 1:未认证
    public int idcardpositiveresult; //意义同上
    public int idcardbackresult; //意义同上
}
