package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;

/**
 * Invites the owner of a cellphone number to the app.
 */
public class InviteUserByCellphone extends GlobalCellphoneNumber {

	private static final long serialVersionUID = 807245392750664142L;
}
