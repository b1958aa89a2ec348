/*
 * Sort options; None first, then forward and reverse pairs.
 */
package com.rennotia.healthcenter.enums;

public enum SortBy {

	None,
	
	Alphabetical,
	
	AlphabeticalReverse,
	
	Distance,
	
	DistanceReverse
}
