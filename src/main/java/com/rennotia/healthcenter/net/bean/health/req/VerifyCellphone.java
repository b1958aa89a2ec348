/*
 * Request bean pairing a GlobalCellphoneNumber with a culture code string. Parser.dataParser looks
 * for VerifyCellphoneResponse by simple name and uses CommonResponse when no such class loads.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;

/**
 * Asks the server to send a verification code to a cellphone number.
 */
public class VerifyCellphone extends BaseBean {

	private static final long serialVersionUID = -1569694061328666230L;

	private GlobalCellphoneNumber Cellphone;
	private String CultureCode;

	public GlobalCellphoneNumber getCellphone() {
		return Cellphone;
	}

	public void setCellphone(GlobalCellphoneNumber cellphone) {
		Cellphone = cellphone;
	}

	public String getCultureCode() {
		return CultureCode;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}
}
