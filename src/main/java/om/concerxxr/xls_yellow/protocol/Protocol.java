/*
 * Builds every frame the app sends through frame and sum, and uses parse to check and unpack the
 * frames the light sends. Multi-byte values are big-endian, which is ByteBuffer's default order.
 */
package om.concerxxr.xls_yellow.protocol;

import java.nio.ByteBuffer;

import om.concerxxr.xls_yellow.model.SeatLightData;

/**
 * Frames between the app and the light, both ways: 0xAA, cmd, len, data[len], sum, where sum is the
 * low byte of cmd + len + every data byte.
 */
public class Protocol {
	
	public static byte[] controlLight(byte[] color565, byte lightMode, byte reactMode, byte last) {
		// Five data bytes: colour high, colour low, lightMode, reactMode, last. Colour F8 00, mode
		// 0x01 and 0x80 for both others give AA 01 05 F8 00 01 80 80 FF.
		return frame(0x01, color565[0], color565[1], lightMode, reactMode, last);
	}
	
	public static byte[] queryElectric() {
		return frame(0x02);
	}
	
	public static byte[] querySeat() {
		return frame(0x03);
	}
	
	/** One show item: time in ms (4 bytes), colour as RGB565 (2 bytes), mode (1 byte). */
	public static byte[] seatLightData(SeatLightData item) {
		byte[] color = RGB888ToRGB565(item.getColor());
		// Time 500, colour 0x00FF00 and mode 4 give the data 00 00 01 F4 07 E0 04; the mode keeps
		// only its low byte.
		return frame(0x04, ByteBuffer.allocate(7).putInt(item.getTime()).put(color).put((byte) item.getMode()).array());
	}
	
	/** The end of a show, carrying its version. */
	public static byte[] seatLightEnd(long version) {
		return frame(0x05, ByteBuffer.allocate(8).putLong(version).array());
	}
	
	/** Two bytes, high first: rrrrrggg gggbbbbb. */
	public static byte[] RGB888ToRGB565(int color) {
		// Alpha bits are masked off; 0xFF0000 gives F8 00.
		int rgb = ((color >> 8) & 0xF800) | ((color >> 5) & 0x07E0) | ((color >> 3) & 0x001F);
		return new byte[]{(byte) (rgb >> 8), (byte) rgb};
	}
	
	private static byte[] frame(int cmd, byte... data) {
		byte[] frame = new byte[data.length + 4];
		frame[0] = (byte) 0xAA;
		frame[1] = (byte) cmd;
		// len is one byte; the callers here send at most 8 data bytes.
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		frame[frame.length - 1] = sum(frame);
		return frame;
	}
	
	private static byte sum(byte[] frame) {
		int sum = 0;
		// Skips the 0xAA header and the sum slot. Signed byte addition leaves the same low byte as
		// unsigned addition would.
		for (int i = 1; i < frame.length - 1; i++) {
			sum += frame[i];
		}
		return (byte) sum;
	}
	
	/** Null for a wrong header, length or sum. */
	public static ParseData parse(byte[] frame) {
		if (frame == null || frame.length < 4 || frame[0] != (byte) 0xAA || (frame[2] & 0xFF) != frame.length - 4
				|| sum(frame) != frame[frame.length - 1]) {
			return null;
		}
		byte[] data = new byte[frame.length - 4];
		System.arraycopy(frame, 3, data, 0, data.length);
		// cmd stays a signed byte, so values from 0x80 up read as negative numbers.
		return new ParseData(frame[1], data);
	}
	
	public static class ParseData {
		private final int cmd;
		private final byte[] data;
		
		ParseData(int cmd, byte[] data) {
			this.cmd = cmd;
			this.data = data;
		}
		
		public int getCmd() { return cmd; }
		
		public byte[] getData() { return data; }
	}
}
