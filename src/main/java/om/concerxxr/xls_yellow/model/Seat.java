/*
 * Holds the seat choices as plain settable fields; the Bluetooth singleton keeps the current one
 * for screens to read.
 */
package om.concerxxr.xls_yellow.model;

import android.text.TextUtils;

/**
 * A seat picked on the choose page: hall, optional floor, area, row and number.
 */
public class Seat {
	private Hall hall;
	private Floor floor;
	private Area area;
	private String row;
	private String no;
	
	public boolean isSeat() {
		// floor is optional, since halls without floors have none; row and number must be
		// non-empty strings.
		return hall != null && area != null && !TextUtils.isEmpty(row) && !TextUtils.isEmpty(no);
	}
	
	public Hall getHall() { return hall; }
	
	public void setHall(Hall hall) { this.hall = hall; }
	
	public Floor getFloor() { return floor; }
	
	public void setFloor(Floor floor) { this.floor = floor; }
	
	public Area getArea() { return area; }
	
	public void setArea(Area area) { this.area = area; }
	
	public String getRow() { return row; }
	
	public void setRow(String row) { this.row = row; }
	
	public String getNo() { return no; }
	
	public void setNo(String no) { this.no = no; }
}
