/*
 * Stores one line of an order: doctor, patient and product identity, quantity and unit price,
 * service start and end dates, a status, detail rows and related programs. Only getters and
 * setters exist. The class keeps Qty and UnitPrice but no line total, and none of its methods
 * derives one. Its list fields differ in their defaults, so check each for null before iterating.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;
import java.util.List;

public class OrderItem extends BaseObject {
	private static final long serialVersionUID = 8474454346602815968L;

	private String DoctorKey = "";
	private String DoctorName = "";
	/**
	 * Both service dates are plain strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String DoctorServiceEndDate = "";
	private String DoctorServiceStartDate = "";
	private int ExpectedCheckTimes = 0;
	private String IconURL = "";
	/**
	 * No initializer, so getItemStatus returns null until a status is set.
	 */
	private OrderItemStatus ItemStatus;
	/**
	 * Starts as an empty list, while ProgramList below starts as null; code that loops over both
	 * must null-check only the latter.
	 */
	private ArrayList<OrderItemDetail> OrderItemDetails = new ArrayList<OrderItemDetail>();
	private String OrderKey = "";
	private String PatientKey = "";
	private String PatientName = "";
	private String ProductKey = "";
	private String ProductName = "";
	/**
	 * Qty and UnitPrice both start at 0, and any value is accepted, including negatives.
	 */
	private int Qty = 0;
	private double UnitPrice = 0;
	private String Unit = "";
	private String ProductDescription = "";
	/**
	 * Stays null until setProgramList is called.
	 */
	private List<ProgramShort> ProgramList;
	private String AvatarURL = "";

	/**
	 * Returns the stored list, which is null for a fresh object.
	 */
	public List<ProgramShort> getProgramList() {
		return ProgramList;
	}

	public void setProgramList(List<ProgramShort> programList) {
		ProgramList = programList;
	}

	public String getDoctorKey() {
		return DoctorKey;
	}

	public void setDoctorKey(String doctorKey) {
		DoctorKey = doctorKey;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getDoctorServiceEndDate() {
		return DoctorServiceEndDate;
	}

	public void setDoctorServiceEndDate(String doctorServiceEndDate) {
		DoctorServiceEndDate = doctorServiceEndDate;
	}

	public String getDoctorServiceStartDate() {
		return DoctorServiceStartDate;
	}

	public void setDoctorServiceStartDate(String doctorServiceStartDate) {
		DoctorServiceStartDate = doctorServiceStartDate;
	}

	public int getExpectedCheckTimes() {
		return ExpectedCheckTimes;
	}

	public void setExpectedCheckTimes(int expectedCheckTimes) {
		ExpectedCheckTimes = expectedCheckTimes;
	}

	public String getIconURL() {
		return IconURL;
	}

	public void setIconURL(String iconURL) {
		IconURL = iconURL;
	}

	public OrderItemStatus getItemStatus() {
		return ItemStatus;
	}

	public void setItemStatus(OrderItemStatus itemStatus) {
		ItemStatus = itemStatus;
	}

	/**
	 * Returns the live list, so edits through it change this item.
	 */
	public ArrayList<OrderItemDetail> getOrderItemDetails() {
		return OrderItemDetails;
	}

	public void setOrderItemDetails(ArrayList<OrderItemDetail> orderItemDetails) {
		OrderItemDetails = orderItemDetails;
	}

	public String getOrderKey() {
		return OrderKey;
	}

	public void setOrderKey(String orderKey) {
		OrderKey = orderKey;
	}

	public String getPatientKey() {
		return PatientKey;
	}

	public void setPatientKey(String patientKey) {
		PatientKey = patientKey;
	}

	public String getPatientName() {
		return PatientName;
	}

	public void setPatientName(String patientName) {
		PatientName = patientName;
	}
	
	public String getProductKey() {
		return ProductKey;
	}

	public void setProductKey(String productKey) {
		ProductKey = productKey;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public int getQty() {
		return Qty;
	}

	public void setQty(int qty) {
		Qty = qty;
	}

	public double getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public void setProductDescription(String productDescription) {
		ProductDescription = productDescription;
	}

	public String getAvatarURL() {
		return AvatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		AvatarURL = avatarURL;
	}

}
