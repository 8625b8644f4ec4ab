/*
 * Posts a byte-array body over an already configured HttpURLConnection and wraps that connection
 * as the response.
 */
package com.galrania.core.rpc.http.client.httpconnect;

import com.galrania.core.rpc.http.client.ClientHttpResponse;
import com.galrania.core.rpc.http.client.SimpleClientHttpResponse;
import com.galrania.core.rpc.http.protocol.HttpEntity;
import com.galrania.core.util.Assert;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 简单字节流的http请求 
 */
public class SimpleStreamHttpRequest extends AbstractHttpRequest {

	private HttpURLConnection connection;
	private HttpEntity entity;

	SimpleStreamHttpRequest(HttpURLConnection connection, HttpEntity entity) {
		this.connection = connection;

		// Rejects any body other than byte[] up front, because doExecute casts it.
		Assert.isInstanceOf(byte[].class, entity.getBody());

		this.entity = entity;
	}

	private void setHttpRequestHead() {
		if (!this.entity.getHeaders().containsKey("Content-type")) {
			this.connection.addRequestProperty("Content-type",
					"application/vnd.google.protobuf");
		}
	}

	@Override
	protected ClientHttpResponse doExecute() throws IOException {

		// Request properties must be set before connect(), since HttpURLConnection rejects them
		// once connected. The protobuf type is added only when the entity has no "Content-type"
		// header.
		setHttpRequestHead();

		connection.connect();

		byte[] bytes = (byte[])this.entity.getBody();

		// Closing the output stream ends the body before the response is read.
		this.connection.getOutputStream().write(bytes);
		this.connection.getOutputStream().flush();
		this.connection.getOutputStream().close();

		return new SimpleClientHttpResponse(this.connection);
	}

}
