/*
 * Describes a product for sale: culture code, doctor key, names in three forms, plain and
 * rich-text descriptions, provider inventory, category details and several unit price figures. The
 * final price is stored, not derived from the original price minus the cut amounts, so code that
 * changes one price must set the others itself. Each method is a plain getter or setter.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

public class Product extends BaseObject
{
	private static final long serialVersionUID = -2740750733835062027L;

	private String CultureCode = "";
	private String DoctorKey = "";
	/**
	 * ExpectedCheckTimes and IconURL have no initializers, so they read 0 and null, and getIconURL
	 * may return null even though other strings here start as "".
	 */
	private int ExpectedCheckTimes;
	private String IconURL;
	/**
	 * Starts at 1, so a new Product counts as active until set otherwise; being an int, it accepts
	 * values other than 0 and 1.
	 */
	private int IsActive = 1;
	private String ProductName = "";
	private String ProductName_CN = "";
	private String ProductName_EN = "";
	private ProviderInventory ProviderInventory;
	private String ProductDescription = "";
	private String ProductDescriptionRichTxt = "";
	
    /**
     * All five price figures start at 0 and are independent; setting the original to 100 and the
     * discount cut to 10 leaves the final price at 0 until setUnitPrice_PatientFinal is called.
     */
    private double UnitPrice_DiscountCutMoney = 0;
	private double UnitPrice_PatientFinal = 0;
	private double UnitPrice_PatientOriginal = 0;
	private double UnitPrice_ProgramCutMoney = 0;
	private double UnitPrice_MembershipCutMoney = 0;
	/**
	 * Starts empty; the getter returns this same list, so changes through it change the product.
	 */
	private ArrayList<ProductCategoryDetail> ProductCategoryDetailList = new ArrayList<ProductCategoryDetail>();
	
	public String getCultureCode()
	{
		return CultureCode;
	}

	public void setCultureCode(String cultureCode)
	{
		CultureCode = cultureCode;
	}

	public String getDoctorKey()
	{
		return DoctorKey;
	}

	public void setDoctorKey(String doctorKey)
	{
		DoctorKey = doctorKey;
	}

	public int getExpectedCheckTimes()
	{
		return ExpectedCheckTimes;
	}

	public void setExpectedCheckTimes(int expectedCheckTimes)
	{
		ExpectedCheckTimes = expectedCheckTimes;
	}

	public String getIconURL()
	{
		return IconURL;
	}

	public void setIconURL(String iconURL)
	{
		IconURL = iconURL;
	}

	public int getIsActive()
	{
		return IsActive;
	}

	public void setIsActive(int isActive)
	{
		IsActive = isActive;
	}

	public String getProductName()
	{
		return ProductName;
	}

	public void setProductName(String productName)
	{
		ProductName = productName;
	}

	public String getProductName_CN()
	{
		return ProductName_CN;
	}

	public void setProductName_CN(String productName_CN)
	{
		ProductName_CN = productName_CN;
	}

	public String getProductName_EN()
	{
		return ProductName_EN;
	}

	public void setProductName_EN(String productName_EN)
	{
		ProductName_EN = productName_EN;
	}

	public ProviderInventory getProviderInventory()
	{
		return ProviderInventory;
	}

	public void setProviderInventory(ProviderInventory providerInventory)
	{
		ProviderInventory = providerInventory;
	}
	
	public String getProductDescription()
	{
		return ProductDescription;
	}

	public void setProductDescription(String productDescription)
	{
		ProductDescription = productDescription;
	}

	public String getProductDescriptionRichTxt()
	{
		return ProductDescriptionRichTxt;
	}

	public void setProductDescriptionRichTxt(String productDescriptionRichTxt)
	{
		ProductDescriptionRichTxt = productDescriptionRichTxt;
	}

	public double getUnitPrice_DiscountCutMoney() {
		return UnitPrice_DiscountCutMoney;
	}

	public void setUnitPrice_DiscountCutMoney(double unitPrice_DiscountCutMoney) {
		UnitPrice_DiscountCutMoney = unitPrice_DiscountCutMoney;
	}

	public double getUnitPrice_PatientFinal() {
		return UnitPrice_PatientFinal;
	}

	public void setUnitPrice_PatientFinal(double unitPrice_PatientFinal) {
		UnitPrice_PatientFinal = unitPrice_PatientFinal;
	}

	public double getUnitPrice_PatientOriginal() {
		return UnitPrice_PatientOriginal;
	}

	public void setUnitPrice_PatientOriginal(double unitPrice_PatientOriginal) {
		UnitPrice_PatientOriginal = unitPrice_PatientOriginal;
	}

	public double getUnitPrice_ProgramCutMoney() {
		return UnitPrice_ProgramCutMoney;
	}

	public void setUnitPrice_ProgramCutMoney(double unitPrice_ProgramCutMoney) {
		UnitPrice_ProgramCutMoney = unitPrice_ProgramCutMoney;
	}

	public ArrayList<ProductCategoryDetail> getProductCategoryDetailList() {
		return ProductCategoryDetailList;
	}

	/**
	 * Accepts null, which replaces the empty list set at construction.
	 */
	public void setProductCategoryDetailList(
			ArrayList<ProductCategoryDetail> productCategoryDetailList) {
		ProductCategoryDetailList = productCategoryDetailList;
	}

	public double getUnitPrice_MembershipCutMoney() {
		return UnitPrice_MembershipCutMoney;
	}

	public void setUnitPrice_MembershipCutMoney(double unitPrice_MembershipCutMoney) {
		UnitPrice_MembershipCutMoney = unitPrice_MembershipCutMoney;
	}
	
}
