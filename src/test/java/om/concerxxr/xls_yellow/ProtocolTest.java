/*
 * Checks the light protocol against fixed bytes: each built frame is 0xAA, a command, a data
 * length, the data, then a checksum byte. Parsing must give null for any frame that breaks that
 * shape.
 */
package om.concerxxr.xls_yellow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import om.concerxxr.xls_yellow.model.SeatLightData;
import om.concerxxr.xls_yellow.protocol.Protocol;

import org.junit.Test;

public class ProtocolTest {
	
	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
		return b;
	}
	
	@Test
	public void framesCarryCommandLengthDataAndLowByteOfSum() {
		// The checksum adds command, length and data but not the 0xAA header: 01+05+F8+00+06+82+80
		// = 0x206, whose low byte 06 ends the frame.
		assertArrayEquals(bytes(0xAA, 0x01, 0x05, 0xF8, 0x00, 0x06, 0x82, 0x80, 0x06),
				Protocol.controlLight(bytes(0xF8, 0x00), (byte) 0x06, (byte) 0x82, (byte) 0x80));
		assertArrayEquals(bytes(0xAA, 0x02, 0x00, 0x02), Protocol.queryElectric());
		assertArrayEquals(bytes(0xAA, 0x03, 0x00, 0x03), Protocol.querySeat());
		SeatLightData item = new Gson().fromJson("{time:500,color:65280,mode:1}", SeatLightData.class);
		// Time 500 goes out as the four bytes 00 00 01 F4, and colour 65280 goes out as its RGB565
		// pair 07 E0, which makes seven data bytes.
		assertArrayEquals(bytes(0xAA, 0x04, 0x07, 0, 0, 0x01, 0xF4, 0x07, 0xE0, 0x01, 0xE8), Protocol.seatLightData(item));
		assertArrayEquals(bytes(0xAA, 0x05, 0x08, 0, 0, 0, 0, 0, 0, 0, 0x05, 0x12), Protocol.seatLightEnd(5));
	}
	
	@Test
	public void rgb565KeepsTheHighBitsOfEachChannel() {
		assertArrayEquals(bytes(0xF8, 0x00), Protocol.RGB888ToRGB565(0xFFFF0000));
		assertArrayEquals(bytes(0x07, 0xE0), Protocol.RGB888ToRGB565(0x00FF00));
		assertArrayEquals(bytes(0x00, 0x1F), Protocol.RGB888ToRGB565(0x0000FF));
		// For 0x123456, red 0x12>>3 = 2, green 0x34>>2 = 13 and blue 0x56>>3 = 10 pack as 2<<11 |
		// 13<<5 | 10 = 0x11AA. The first case shows that an alpha byte is ignored.
		assertArrayEquals(bytes(0x11, 0xAA), Protocol.RGB888ToRGB565(0x123456));
	}
	
	@Test
	public void parseRefusesWrongHeaderLengthOrSum() {
		Protocol.ParseData data = Protocol.parse(bytes(0xAA, 0x02, 0x01, 0x50, 0x53));
		assertEquals(0x02, data.getCmd());
		assertArrayEquals(bytes(0x50), data.getData());
		assertNull(Protocol.parse(bytes(0xAB, 0x02, 0x01, 0x50, 0x53)));
		assertNull(Protocol.parse(bytes(0xAA, 0x02, 0x02, 0x50, 0x53)));
		assertNull(Protocol.parse(bytes(0xAA, 0x02, 0x01, 0x50, 0x54)));
		assertNull(Protocol.parse(bytes(0xAA, 0x02)));
	}
}
