/*
 * Pairs one CalendarData with string row and column numbers and prints all three in toString.
 */
package com.rennevel.hiniutrip.bean;

public class Line {
	private String colunmNum;
	private CalendarData data;
	private String lineNum;

	public String getColunmNum() {
		return colunmNum;
	}

	public void setColunmNum(String colunmNum) {
		this.colunmNum = colunmNum;
	}

	public CalendarData getData() {
		return data;
	}

	public void setData(CalendarData data) {
		this.data = data;
	}

	public String getLineNum() {
		return lineNum;
	}

	public void setLineNum(String lineNum) {
		this.lineNum = lineNum;
	}

	@Override
	public String toString() {
		// Concatenation goes through String.valueOf, so a null field prints as null instead of
		// throwing, and data is printed by CalendarData's own toString.
		return "Line{" +
				"colunmNum='" + colunmNum + '\'' +
				", data=" + data +
				", lineNum='" + lineNum + '\'' +
				'}';
	}
}
