/*
 * Holds a short program entry: culture code, name, text, icon URL and an integer tag. Strings
 * start as "" and the tag starts at ProgramTag.None.value(), so a new entry reports the None tag
 * until one is set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.health.ProgramTag;

public class ProgramShort extends BaseObject {
	private static final long serialVersionUID = -8608265116609863207L;
	private String CultureCode = "";
	private String Name = "";
	private String Text = "";
	private String IconURL = "";
	/**
	 * Stored as an int rather than a ProgramTag, and the setter does not check the value against
	 * ProgramTag.
	 */
	private int Program_Tag = ProgramTag.None.value();

	public String getCultureCode() {
		return CultureCode;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getIconURL() {
		return IconURL;
	}

	public void setIconURL(String iconURL) {
		IconURL = iconURL;
	}
	public int getProgram_Tag() {
		return Program_Tag;
	}

	public void setProgram_Tag(int program_Tag) {
		Program_Tag = program_Tag;
	}

}
