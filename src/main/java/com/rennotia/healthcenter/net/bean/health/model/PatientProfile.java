/*
 * Extends UserProfile with a patient's health record: allergies, body measurements, drinking and
 * smoking histories, emergency contacts, family history, infections, main, past and other
 * diseases, symptoms, drug reminders, surgery history, location, programs and a nickname. Every
 * accessor reads or writes a single field with no checks. List and object fields start null while
 * strings start as "" and numbers at 0, so callers must handle a null list separately from an
 * empty one.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

public class  PatientProfile extends UserProfile
{
	private static final long serialVersionUID = 5661207911571468306L;
	
	/**
	 * Every list field in this class starts as null, not empty, so iterate only after a null
	 * check.
	 */
	private ArrayList<Anaphylactogen> Allergies = null;
	private String BirthLocation = "";
	/**
	 * Height and weight start at 0 and are floats; no unit or range is checked by the setters.
	 */
	private float BodyHeight = 0;
	private float BodyWeight = 0;
	private ArrayList<DurationBasedHistory> DrinkingHistory = null;
	private ArrayList<ContactInfo> EmergencyContact = null;
	private ArrayList<GeneticDiseaseName> FamilyHistory = null;
	/**
	 * Infections takes items typed by InfectiousDiseaseName, whereas the three lists below share
	 * TimeBasedDiseaseItem<DiseaseName>, so the compiler cannot stop a list meant for one of those
	 * three from being passed to another's setter.
	 */
	private ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>> Infections = null;
	private ArrayList<TimeBasedDiseaseItem<DiseaseName>> MainDisease = null;
	private ArrayList<TimeBasedDiseaseItem<DiseaseName>> MedicalHistory = null;
	private ArrayList<TimeBasedDiseaseItem<DiseaseName>> OtherDisease = null;
	private String Overall = "";
	private String Residence = "";
	private ArrayList<DurationBasedHistory> SmokingHistory = null;
	private ArrayList<ICDItem> Symptoms = null;
	/**
	 * Some fields share the name of their type; in expression context Java resolves such a name to
	 * the field, so reaching a static member of the type here needs the full type name.
	 */
	private ArrayList<DrugRemind> DrugRemind = null;
	private ArrayList<SurgeryHistory> SurgeryHistory = null;
	private PatientLocation PatientLocation = null;
	private ArrayList<ProgramShort> ProgramList = null;
    /**
     * Starts as "", unlike the list fields, so getNickName returns an empty string when unset.
     */
    private String NickName="" ;
    

    
	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	/**
	 * Each list getter in this class returns the stored list itself, or null if none was set.
	 */
	public ArrayList<SurgeryHistory> getSurgeryHistory()
	{
		return SurgeryHistory;
	}

	public void setSurgeryHistory(ArrayList<SurgeryHistory> surgeryHistory)
	{
		SurgeryHistory = surgeryHistory;
	}

	public float getBodyWeight()
	{
		return BodyWeight;
	}

	public void setBodyWeight(float bodyWeight)
	{
		BodyWeight = bodyWeight;
	}

	public float getBodyHeight()
	{
		return BodyHeight;
	}

	public void setBodyHeight(float bodyHeight)
	{
		BodyHeight = bodyHeight;
	}

	public ArrayList<Anaphylactogen> getAllergies()
	{
		return Allergies;
	}

	public void setAllergies(ArrayList<Anaphylactogen> allergies)
	{
		Allergies = allergies;
	}

	public String getBirthLocation()
	{
		return BirthLocation;
	}

	public void setBirthLocation(String birthLocation)
	{
		BirthLocation = birthLocation;
	}

	public ArrayList<DurationBasedHistory> getDrinkingHistory()
	{
		return DrinkingHistory;
	}

	public void setDrinkingHistory(ArrayList<DurationBasedHistory> drinkingHistory)
	{
		DrinkingHistory = drinkingHistory;
	}

	public ArrayList<ContactInfo> getEmergencyContact()
	{
		return EmergencyContact;
	}

	public void setEmergencyContact(ArrayList<ContactInfo> emergencyContact)
	{
		EmergencyContact = emergencyContact;
	}

	public ArrayList<GeneticDiseaseName> getFamilyHistory()
	{
		return FamilyHistory;
	}

	public void setFamilyHistory(ArrayList<GeneticDiseaseName> familyHistory)
	{
		FamilyHistory = familyHistory;
	}

	public ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>> getInfections()
	{
		return Infections;
	}

	public void setInfections(ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>> infections)
	{
		Infections = infections;
	}

	public ArrayList<TimeBasedDiseaseItem<DiseaseName>> getMainDisease()
	{
		return MainDisease;
	}

	public void setMainDisease(ArrayList<TimeBasedDiseaseItem<DiseaseName>> mainDisease)
	{
		MainDisease = mainDisease;
	}

	public ArrayList<TimeBasedDiseaseItem<DiseaseName>> getMedicalHistory()
	{
		return MedicalHistory;
	}

	public void setMedicalHistory(ArrayList<TimeBasedDiseaseItem<DiseaseName>> medicalHistory)
	{
		MedicalHistory = medicalHistory;
	}

	public ArrayList<TimeBasedDiseaseItem<DiseaseName>> getOtherDisease()
	{
		return OtherDisease;
	}

	public void setOtherDisease(ArrayList<TimeBasedDiseaseItem<DiseaseName>> otherDisease)
	{
		OtherDisease = otherDisease;
	}

	public String getOverall()
	{
		return Overall;
	}

	public void setOverall(String overall)
	{
		Overall = overall;
	}

	public String getResidence()
	{
		return Residence;
	}

	public void setResidence(String residence)
	{
		Residence = residence;
	}

	public ArrayList<DurationBasedHistory> getSmokingHistory()
	{
		return SmokingHistory;
	}

	public void setSmokingHistory(ArrayList<DurationBasedHistory> smokingHistory)
	{
		SmokingHistory = smokingHistory;
	}

	public ArrayList<ICDItem> getSymptoms()
	{
		return Symptoms;
	}

	public void setSymptoms(ArrayList<ICDItem> symptoms)
	{
		Symptoms = symptoms;
	}

	public ArrayList<DrugRemind> getDrugRemind()
	{
		return DrugRemind;
	}

	public void setDrugRemind(ArrayList<DrugRemind> drugRemind)
	{
		DrugRemind = drugRemind;
	}

	public PatientLocation getPatientLocation() {
		return PatientLocation;
	}

	public void setPatientLocation(PatientLocation patientLocation) {
		PatientLocation = patientLocation;
	}

	public ArrayList<ProgramShort> getProgramList() {
		return ProgramList;
	}

	public void setProgramList(ArrayList<ProgramShort> programList) {
		ProgramList = programList;
	}

}
