package com.briviria.alienhive;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks SNTP servers for the time, in the given order, until one answers, and tells the game
 * whether the device's clock is within the allowed offset of it: "true", else "false", which is
 * also the answer when no server answered.
 */
public class SntpClient extends AsyncTask<String, Void, String> {

	private static final int NTP_PORT = 123;
	private static final int NTP_PACKET_SIZE = 48;
	// Client request: leap indicator 0, version 3, mode 3 (client).
	private static final byte NTP_CLIENT_REQUEST = 0x1B;
	private static final int RECEIVE_TIME_OFFSET = 32;
	private static final int TRANSMIT_TIME_OFFSET = 40;
	// Seconds from 1900, where NTP time starts, to 1970.
	private static final long SECONDS_1900_TO_1970 = 2208988800L;

	private String[] m_servers = {};
	private int m_timeoutMs;
	private int m_maxOffsetMs;

	public void sendTimeChecks(String[] servers, int timeoutMs, int maxOffsetMs)
	{
		m_servers = servers;
		m_timeoutMs = timeoutMs;
		m_maxOffsetMs = maxOffsetMs;
	}

	@Override
	protected String doInBackground(String... unused)
	{
		for (String server : m_servers)
		{
			try
			{
				long offset = requestClockOffset(server);
				Log.d("SntpClient", server + " differs from the device by " + offset + " ms");
				return String.valueOf(Math.abs(offset) <= m_maxOffsetMs);
			}
			catch (IOException e)
			{
				Log.d("SntpClient", server + " did not answer: " + e);
			}
		}
		return "false";
	}

	@Override
	protected void onPostExecute(String isSync)
	{
		AlienHivePlugin.instance().onCheckServerTimeReturned(isSync);
	}

	/** The server's time less the device's, in ms, with the round trip taken out. */
	private long requestClockOffset(String server) throws IOException
	{
		DatagramSocket socket = new DatagramSocket();
		try
		{
			socket.setSoTimeout(m_timeoutMs);
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			buffer[0] = NTP_CLIENT_REQUEST;
			long requestTime = System.currentTimeMillis();
			socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(server), NTP_PORT));
			socket.receive(new DatagramPacket(buffer, buffer.length));
			long responseTime = System.currentTimeMillis();
			long receiveTime = readTimestamp(buffer, RECEIVE_TIME_OFFSET);
			long transmitTime = readTimestamp(buffer, TRANSMIT_TIME_OFFSET);
			return ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
		}
		finally
		{
			socket.close();
		}
	}

	/** Reads a 64-bit NTP timestamp as ms since 1970. */
	private static long readTimestamp(byte[] buffer, int offset)
	{
		long seconds = 0;
		long fraction = 0;
		for (int i = 0; i < 4; i++)
		{
			seconds = (seconds << 8) | (buffer[offset + i] & 0xFF);
			fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xFF);
		}
		return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
	}
}
