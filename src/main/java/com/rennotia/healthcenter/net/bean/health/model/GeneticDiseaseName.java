/*
 * One entry of a patient's family history: a disease item and, as free text, the relationship of
 * the relative who has it.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A disease in the patient's family and the relative who has it.
 */
public class GeneticDiseaseName extends BaseBean {

	private static final long serialVersionUID = 5063210692921000620L;

	/**
	 * Parsed and written as a nested object through DiseaseName's own fields.
	 */
	private DiseaseName DiseaseItem;
	private String Relationship;

	public DiseaseName getDiseaseItem() {
		return DiseaseItem;
	}

	public void setDiseaseItem(DiseaseName diseaseItem) {
		DiseaseItem = diseaseItem;
	}

	public String getRelationship() {
		return Relationship;
	}

	public void setRelationship(String relationship) {
		Relationship = relationship;
	}
}
