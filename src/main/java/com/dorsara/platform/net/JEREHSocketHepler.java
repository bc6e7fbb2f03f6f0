/*
 * Sends one Java-serialized request over a new TCP connection to the host and port read from
 * SystemConfig. It then blocks for one serialized reply, cast to SerializableResultObject.
 */
package com.dorsara.platform.net;

import com.dorsara.platform.config.SystemConfig;
import com.dorsara.socket.object.SerializableObject;
import com.dorsara.socket.object.SerializableResultObject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Sends a serialized request to sys.socket.host:sys.socket.port and reads the serialized result back.
 */
public class JEREHSocketHepler {

	public SerializableResultObject socketResult(SerializableObject request) throws Exception {
		Socket socket = new Socket(SystemConfig.get("sys.socket.host"), Integer.parseInt(SystemConfig.get("sys.socket.port")));
		try {
			// Reads wait at most 60 seconds, after which a SocketTimeoutException ends the call.
			socket.setSoTimeout(60000);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(request);
			// Flushing pushes the request out before the reply is awaited on the same socket.
			out.flush();
			return (SerializableResultObject) new ObjectInputStream(socket.getInputStream()).readObject();
		} finally {
			socket.close();
		}
	}
}
