/*
 * Filled by Gson. HallDialog makes a single row for a hall whose floors are null or empty, and one
 * row per floor otherwise.
 */
package om.concerxxr.xls_yellow.model;

import java.util.List;

/**
 * A concert hall from the server's hall list; its areas lie either in its floors or directly in it.
 */
public class Hall {
	private int id;
	private String hallName;
	private List<Floor> floors;
	private List<Area> areas;
	
	public String getHallName() { return hallName; }
	
	public List<Floor> getFloors() { return floors; }
	
	public List<Area> getAreas() { return areas; }
}
