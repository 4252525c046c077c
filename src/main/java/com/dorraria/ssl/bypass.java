/*
 * Sets the connection's hostname verifier to HttpsURLConnection's default verifier.
 */
package com.dorraria.ssl;

import javax.net.ssl.HttpsURLConnection;

public class bypass {

	public static void httpsurlconnectionbypass(HttpsURLConnection https)
	{
		https.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
	}
}
