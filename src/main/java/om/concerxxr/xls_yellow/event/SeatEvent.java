/*
 * An immutable event holding one int page code, which is set in the constructor.
 */
package om.concerxxr.xls_yellow.event;

/**
 * Asks SeatActivity to show a page: 1 the choose page, 2 the confirm page.
 */
public class SeatEvent {
	private final int type;
	
	public SeatEvent(int type) { this.type = type; }
	
	public int getType() { return type; }
}
