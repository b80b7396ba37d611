package com.jalsatix.utils;

import com.jalsatix.entity.Notify;

import java.util.Comparator;

public class DateComparator implements Comparator<Notify> {

	@Override
	public int compare(Notify lhs, Notify rhs) {
		// Times compare as plain strings; an empty time sorts before any other, two empty ones are equal.
		if(!lhs.getTime().equals("")&&(!rhs.getTime().equals(""))){
			return lhs.getTime().compareTo(rhs.getTime());
		}else{
			return lhs.getTime().equals("") ? (rhs.getTime().equals("") ? 0 : -1) : 1;
		}
	}

}
