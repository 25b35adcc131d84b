/*
 * Filled by Gson; Protocol.seatLightData packs each item into one 0x04 frame, narrowing the colour
 * to RGB565 and the mode to one byte.
 */
package om.concerxxr.xls_yellow.model;

/**
 * One item of a seat's light show: from {@code time} ms on, {@code color} (RGB888) in light {@code mode}.
 */
public class SeatLightData {
	private int time;
	private int color;
	private int mode;
	
	public int getTime() { return time; }
	
	public int getColor() { return color; }
	
	public int getMode() { return mode; }
}
