/*
 * A hall's floor as Gson reads it; its areas feed SeatDialog's spinner, and toString gives
 * floorName.
 */
package om.concerxxr.xls_yellow.model;

import java.util.List;

public class Floor {
	private int id;
	private String floorName;
	private List<Area> areas;
	
	public String getFloorName() { return floorName; }
	
	public List<Area> getAreas() { return areas; }
	
	@Override
	public String toString() { return floorName; }
}
