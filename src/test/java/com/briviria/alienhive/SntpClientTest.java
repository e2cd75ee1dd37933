/*
 * Checks SntpClient's answer to the game twice over. Once it runs through checkTimeSync against
 * servers that can't be reached, and twice against a one-shot SNTP responder on loopback whose
 * clock is shifted by a chosen offset.
 */
package com.briviria.alienhive;

import static org.junit.Assert.*;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SntpClientTest extends PluginTestCase {

	private static final long SECONDS_1900_TO_1970 = 2208988800L;

	@Test
	public void checkTimeSyncAnswersFalseWhenNoServerCanBeReached() throws Exception
	{
		activity.checkTimeSync();
		// The result reaches the game through onPostExecute on the main looper. So the loop sleeps
		// and idles, up to 200 times 50 ms (about 10 s), until a Unity message arrives.
		for (int i = 0; i < 200 && logs("Unity").isEmpty(); i++)
		{
			Thread.sleep(50);
			idle();
		}
		assertEquals(List.of("GameSystem.onServerReturnTimeSync(false)"), logs("Unity"));
	}

	@Test
	public void answerTellsWhetherTheClockIsWithinTheAllowedOffset() throws Exception
	{
		assertEquals("true", checkAgainstServerOffBy(60 * 1000));
		assertEquals("false", checkAgainstServerOffBy(6 * 60 * 1000));
	}

	/** Runs SntpClient as checkServerTimeSync sets it up, against a server on this machine whose clock is off by offsetMs. */
	private String checkAgainstServerOffBy(long offsetMs) throws Exception
	{
		try (DatagramSocket server = new DatagramSocket(123, InetAddress.getLoopbackAddress()))
		{
			Thread responder = new Thread(() -> answerOnce(server, offsetMs));
			responder.start();
			SntpClient client = new SntpClient();
			// 2000 ms timeout per server and 300000 ms allowed offset: 60000 ms is within it and
			// gives true, while 360000 ms exceeds it and gives false.
			client.sendTimeChecks(new String[] {"0.pool.ntp.org", "localhost"}, 2000, 300000);
			client.execute("").get(10, TimeUnit.SECONDS);
			responder.join();
		}
		idle();
		List<String> unity = logs("Unity");
		String last = unity.get(unity.size() - 1);
		// The last message ends with the answer in parentheses, as in
		// onServerReturnTimeSync(true), which gives true.
		return last.substring(last.indexOf('(') + 1, last.length() - 1);
	}

	private static void answerOnce(DatagramSocket server, long offsetMs)
	{
		try
		{
			byte[] buffer = new byte[48];
			DatagramPacket request = new DatagramPacket(buffer, buffer.length);
			server.receive(request);
			long now = System.currentTimeMillis() + offsetMs;
			buffer[0] = 0x1C; // version 3, mode 4 (server)
			// Receive and transmit are both the shifted now. SntpClient's average of (receive -
			// request) and (transmit - response) therefore comes to offsetMs within the short
			// loopback round trip.
			writeTimestamp(buffer, 32, now);
			writeTimestamp(buffer, 40, now);
			server.send(new DatagramPacket(buffer, buffer.length, request.getSocketAddress()));
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	private static void writeTimestamp(byte[] buffer, int offset, long millis)
	{
		// Seconds count from 1900, and the fraction scales the milliseconds to 2^32 units, so 500
		// ms gives 2^31. The bytes are written big-endian, which readTimestamp reverses.
		long seconds = millis / 1000 + SECONDS_1900_TO_1970;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--)
		{
			buffer[offset + i] = (byte) seconds;
			buffer[offset + 4 + i] = (byte) fraction;
			seconds >>= 8;
			fraction >>= 8;
		}
	}
}
