/*
 * Describes one purchase: the buyer, a membership fee, the ordered items, the amounts before and
 * after cuts, the order and trade numbers and a support telephone. No method derives one amount
 * from another, so keeping PayMoney, PayMoneyBeforeCut and TotalCutMoney consistent is up to
 * whoever sets them.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

public class Order extends BaseObject
{
	private static final long serialVersionUID = -3211147910992630710L;

	private String BuyerKey = "";
	/**
	 * Money is held as double, so sums carry binary rounding error; 0.1 plus 0.2 gives
	 * 0.30000000000000004, not 0.3.
	 */
	private double MembershipFee = 0;
	/**
	 * Starts empty, and getOrderItems returns this same list, so changes through it change the
	 * order.
	 */
	private ArrayList<OrderItem> OrderItems = new ArrayList<OrderItem>();
	private double PayMoney = 0;
	private double PayMoneyBeforeCut = 0;
	/**
	 * Has no initializer, so it reads 0 until set, while the string fields start as "".
	 */
	private long OrderNo; 
	private double TotalCutMoney = 0;
	private String TradeNo = "";
	private String CustomerSupportTelephone="";
	

	public String getBuyerKey()
	{
		return BuyerKey;
	}

	public void setBuyerKey(String buyerKey)
	{
		BuyerKey = buyerKey;
	}

	public double getMembershipFee()
	{
		return MembershipFee;
	}

	public void setMembershipFee(double membershipFee)
	{
		MembershipFee = membershipFee;
	}

	public ArrayList<OrderItem> getOrderItems()
	{
		return OrderItems;
	}

	public void setOrderItems(ArrayList<OrderItem> orderItems)
	{
		OrderItems = orderItems;
	}

	public double getPayMoney()
	{
		return PayMoney;
	}

	public void setPayMoney(double payMoney)
	{
		PayMoney = payMoney;
	}

	public double getPayMoneyBeforeCut()
	{
		return PayMoneyBeforeCut;
	}

	public void setPayMoneyBeforeCut(double payMoneyBeforeCut)
	{
		PayMoneyBeforeCut = payMoneyBeforeCut;
	}

	public double getTotalCutMoney()
	{
		return TotalCutMoney;
	}

	public void setTotalCutMoney(double totalCutMoney)
	{
		TotalCutMoney = totalCutMoney;
	}

	public String getTradeNo()
	{
		return TradeNo;
	}

	public void setTradeNo(String tradeNo)
	{
		TradeNo = tradeNo;
	}

	public long getOrderNo()
	{
		return OrderNo;
	}

	public void setOrderNo(long orderNo)
	{
		OrderNo = orderNo;
	}

	public String getCustomerSupportTelephone() {
		return CustomerSupportTelephone;
	}

	public void setCustomerSupportTelephone(String customerSupportTelephone) {
		CustomerSupportTelephone = customerSupportTelephone;
	}

}
