package com.jalsatix.utils;

import com.jalsatix.entity.Notify;

import java.util.Comparator;

public class DateComparator implements Comparator<Notify> {

	@Override
	public int compare(Notify lhs, Notify rhs) {
		// Times compare as plain strings; if either is empty, lhs sorts first.
		if(!lhs.getTime().equals("")&&(!rhs.getTime().equals(""))){
			return lhs.getTime().compareTo(rhs.getTime());
		}else{
			return -1;
		}
	}

}
