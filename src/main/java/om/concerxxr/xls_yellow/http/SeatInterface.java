/*
 * Builds seat-server URLs and sends GET requests through OKHttpManager, ignoring the Call it
 * returns.
 */
package om.concerxxr.xls_yellow.http;

import java.util.List;

import okhttp3.HttpUrl;

import om.concerxxr.xls_yellow.model.Hall;
import om.concerxxr.xls_yellow.model.SeatLightData;

/**
 * The seat server's calls. Its base address is the system property "seat.server".
 */
public class SeatInterface {
	
	private static HttpUrl.Builder url(String path) {
		// The property is read on every call. addPathSegments splits on slashes, so "hall/list"
		// becomes two segments.
		return HttpUrl.get(System.getProperty("seat.server", "http://127.0.0.1:8080/")).newBuilder().addPathSegments(path);
	}
	
	public static void getHallList(OKHttpManager.MyCallback<MyResponse<List<Hall>>> callback) {
		OKHttpManager.get(url("hall/list").build(), callback);
	}
	
	public static void downloadSeatData(int areaId, String row, String no, OKHttpManager.MyCallback<MyResponse<List<SeatLightData>>> callback) {
		// Area 3, row "5" and number "12" give base + seat/lightData?areaId=3&row=5&no=12.
		OKHttpManager.get(url("seat/lightData").addQueryParameter("areaId", String.valueOf(areaId))
				.addQueryParameter("row", row).addQueryParameter("no", no).build(), callback);
	}
}
