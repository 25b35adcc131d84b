package om.concerxxr.xls_yellow;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import om.concerxxr.xls_yellow.app.SeatActivity;
import om.concerxxr.xls_yellow.http.MyResponse;
import om.concerxxr.xls_yellow.http.OKHttpManager;
import om.concerxxr.xls_yellow.http.SeatInterface;
import om.concerxxr.xls_yellow.model.Hall;
import om.concerxxr.xls_yellow.model.Seat;
import om.concerxxr.xls_yellow.protocol.Protocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Seat choice and the seat's light show, with MockWebServer as the seat server. */
@RunWith(RobolectricTestRunner.class)
public class SeatTest extends LightHarness {
	
	private final MockWebServer server = new MockWebServer();
	/**
	 * The halls.json text, read again before each test and used both as the hall-list result and
	 * to build a Seat directly.
	 */
	private String halls;
	
	@Before
	public void serve() throws Exception {
		server.start();
		// Points the app at this server through the seat.server property, set before any screen
		// opens so the first request already goes here.
		System.setProperty("seat.server", server.url("/").toString());
		halls = new String(Files.readAllBytes(Paths.get("stubs/server/halls.json")), "UTF-8");
	}
	
	@After
	public void shutdown() throws Exception {
		server.shutdown();
	}
	
	/** Frames written to the light while awaiting. */
	private final List<String> sent = new ArrayList<>();
	
	/**
	 * Polls up to 250 times every 20 ms, about five seconds. It returns quietly on timeout, so the
	 * assertion after it reports the failure. Each round moves newly written frames into sent.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			sent.addAll(written());
		}
	}
	
	/** The server's next answer: accepted, with this result. */
	private void answer(String result) {
		server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"result\":" + result + "}"));
	}
	
	private Activity openSeat() {
		click(R.id.menu_seat);
		return Robolectric.buildActivity(SeatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}
	
	private void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Frames caused by this click are read and dropped here, so sent holds only what arrives
		// during await().
		written();
	}
	
	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
	
	@Test
	public void seatChoicePicksHallFloorAreaRowAndNumber() throws Exception {
		Activity seat = openSeat();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		written();
		assertTrue(seat.isFinishing());
		
		link();
		seat = openSeat();
		answer(halls);
		tap(seat, R.id.performance_text);
		Dialog hallDialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) ((ViewGroup) hallDialog.findViewById(android.R.id.content)).getChildAt(0);
		// The list fills only once /hall/list answers, so the test waits for the adapter to hold
		// items before reading them.
		await(() -> list.getCount() > 0);
		assertEquals("/hall/list", server.takeRequest().getPath());
		assertEquals(asList("City Arena  1F", "City Arena  2F", "River Hall"),
				asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getItemAtPosition(2)));
		// Item 1 is City Arena's second floor. Choosing it must close the dialog and show hall and
		// floor joined by two spaces.
		shadowOf(list).performItemClick(1);
		assertFalse(hallDialog.isShowing());
		assertEquals("City Arena  2F", text(seat.findViewById(R.id.performance_text)));
		
		tap(seat, R.id.seat_text);
		Dialog seatDialog = ShadowDialog.getLatestDialog();
		Spinner areas = seatDialog.findViewById(R.id.area);
		assertEquals(1, areas.getCount());
		assertEquals("C", areas.getItemAtPosition(0).toString());
		((EditText) seatDialog.findViewById(R.id.row)).setText("3");
		seatDialog.findViewById(R.id.ok).performClick();
		// A row without a number keeps the dialog open.
		assertTrue(seatDialog.isShowing());
		((EditText) seatDialog.findViewById(R.id.number)).setText("7");
		seatDialog.findViewById(R.id.ok).performClick();
		assertFalse(seatDialog.isShowing());
		assertEquals("C  3  7", text(seat.findViewById(R.id.seat_text)));
		// Another hall drops the seat picked in the last one.
		answer(halls);
		tap(seat, R.id.performance_text);
		// Clicks go to the ListView captured from the first hall dialog, so this works only while
		// the activity reuses that list, which already holds the halls.
		shadowOf(list).performItemClick(2);
		assertEquals("", text(seat.findViewById(R.id.seat_text)));
		// With no seat chosen, completing leaves the choice screen in place.
		tap(seat, R.id.seat_complete);
		assertNotNull(seat.findViewById(R.id.performance_text));
		answer(halls);
		tap(seat, R.id.performance_text);
		shadowOf(list).performItemClick(1);
		tap(seat, R.id.seat_text);
		seatDialog = ShadowDialog.getLatestDialog();
		((EditText) seatDialog.findViewById(R.id.row)).setText("3");
		((EditText) seatDialog.findViewById(R.id.number)).setText("7");
		seatDialog.findViewById(R.id.ok).performClick();
		tap(seat, R.id.seat_complete);
		assertNotNull(seat.findViewById(R.id.information));
		assertNull(seat.findViewById(R.id.performance_text));
	}
	
	@Test
	public void seatConfirmShowsTheSeatAndDownloadsItsShow() throws Exception {
		// Builds the City Arena 2F, area C, row 3, number 7 seat straight from halls.json,
		// skipping the dialogs.
		Hall hall = new Gson().fromJson(halls, Hall[].class)[0];
		Seat chosen = new Seat();
		chosen.setHall(hall);
		chosen.setFloor(hall.getFloors().get(1));
		chosen.setArea(hall.getFloors().get(1).getAreas().get(0));
		chosen.setRow("3");
		chosen.setNo("7");
		link();
		Bluetooth.getInstance().setSeat(chosen);
		Activity seat = openSeat();
		assertEquals("City Arena\n2F/Floor\nC/Area\n3/Row\nNo.7", text(seat.findViewById(R.id.information)));
		// Trying again drops the stored seat and returns to the choice screen.
		tap(seat, R.id.confirm_try);
		assertNull(Bluetooth.getInstance().getSeat());
		assertNotNull(seat.findViewById(R.id.performance_text));
		
		Bluetooth.getInstance().setSeat(chosen);
		seat = openSeat();
		answer("[{time:0,color:255,mode:1},{time:500,color:65280,mode:4}]");
		tap(seat, R.id.confirm_complete);
		assertTrue(seat.isFinishing());
		// The request carries the area's id from halls.json, with row and number as query
		// parameters.
		assertEquals("/seat/lightData?areaId=21&row=3&no=7", server.takeRequest().getPath());
		// The two show items must go out as two seat-light frames followed by one end frame. The
		// end frame is checked only by its command 05 and length 08.
		await(() -> sent.size() == 3);
		// The expected frames come from the harness's SHOW list, so SHOW must encode to the same
		// bytes as the two items answered above.
		assertEquals(asList(hex(Protocol.seatLightData(SHOW.get(0))), hex(Protocol.seatLightData(SHOW.get(1)))), sent.subList(0, 2));
		assertTrue(sent.get(2).startsWith("AA 05 08"));
		
		// A connection dropped at once must surface as the network-error toast.
		server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
		tap(openSeat(), R.id.confirm_complete);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.toastNetError), ShadowToast.getTextOfLatestToast());
		
		// A reply with a non-zero code shows the server's msg as the toast.
		server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"No such seat\",\"result\":null}"));
		tap(openSeat(), R.id.confirm_complete);
		await(() -> "No such seat".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("No such seat", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void callbackFailsOnAnHttpErrorOrABodyThatIsNotTheJson() throws Exception {
		final List<Object> results = new ArrayList<>();
		OKHttpManager.MyCallback<MyResponse<List<Hall>>> callback = new OKHttpManager.MyCallback<MyResponse<List<Hall>>>() {
			@Override
			public void onFailure(Call call, Exception e) {
				results.add(e);
			}
			
			@Override
			public void onResponse(MyResponse<List<Hall>> response, Call call, Response rawResponse) {
				results.add(response);
			}
		};
		MockResponse[] answers = {new MockResponse().setResponseCode(500).setBody("{\"code\":0}"), new MockResponse().setBody("halls"),
				new MockResponse().setBody("{\"code\":2,\"msg\":\"closed\"}")};
		// Each answer is queued and its result awaited before the next call, so results line up
		// with answers by index.
		for (int i = 0; i < answers.length; i++) {
			server.enqueue(answers[i]);
			SeatInterface.getHallList(callback);
			final int count = i + 1;
			await(() -> results.size() == count);
		}
		// An HTTP 500 reaches onFailure even though its body is parseable JSON, and so does a body
		// that is not JSON. A well-formed reply with code 2 reaches onResponse with respOK()
		// false.
		assertTrue(results.get(0) instanceof Exception);
		assertTrue(results.get(1) instanceof Exception);
		assertFalse(((MyResponse<?>) results.get(2)).respOK());
	}
}
