/*
 * A hall's or floor's area as Gson reads it; toString gives areaName for the seat spinner.
 */
package om.concerxxr.xls_yellow.model;

public class Area {
	private int id;
	private String areaName;
	
	public int getId() { return id; }
	
	public String getAreaName() { return areaName; }
	
	@Override
	public String toString() { return areaName; }
}
