/*
 * Plain data holder for one errand order as the client sees it, with no behaviour of its own. It
 * holds the start and end points with their coordinates, the assigned driver's details, the money
 * amounts, the free-text description and image fields, and two lists whose element types are
 * nested classes of PTType. Status, treatment and review flags read by OrderPTFragment are not
 * declared here, so they come from BaseOrder. Both lists hold Parcelable elements, so they can be
 * passed between screens.
 */
package com.garvoza.client.paotui.entry;

import com.garvoza.client.base.entry.BaseOrder;

import java.util.List;

public class PTOrder extends BaseOrder {

    public long orderId;
    public long startTime;

    public String startDetailed;    //出发点
    public double startLng;
    public double startLat;

    public String endDetailed;      //目的地
    public double endLng;
    public double endLat;

    public double couponMoney;      //优惠券金额
    public long employId;           //司机eid
    public double employScore;      //司机分数
    public String employName;       //司机名字
    public String employPhoto;      //司机头像
    public String employNo;         //司机工号
    public String employPhone;      //司机手机号

    public double goodsCash;        //实际支付的物品金额
    public double realPay;          //实际要支付的金额
    public boolean ifPayed;         //是否已经支付
    public double protectPrice;     //保价金额
    public double shouldPay;        //应付金额
    public double weightPrice;      //重量价格
    public String weight;           //重量

    public String addServices;      //其他服务
    public String content;          //描述
    public String imgs;             //图片
    public String orderContent;     //订单内容
    public String buyNeeds;         //购买需求

    public double thanksCash;       //感谢费
    public double orderScore;       //订单评分

    public boolean paotuiPrePay;    //是否调用预支付
    public String orderType;        //物品类型

    /**
     * Elements are PTType.TypeService, the same type PTType keeps in typeServise, so an order can
     * carry the services chosen from its type.
     */
    public List<PTType.TypeService> orderTypeOtherServices; //其他服务类型
    public List<PTType.TypeDetailed> errandOrderTypeDetaileds; //跑腿订单所有详细类型

}
