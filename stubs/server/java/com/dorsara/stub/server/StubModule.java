package com.dorsara.stub.server;

/**
 * Server stand-in: the actions of one control service. Each action ("zfbbase/brandsJson") is answered by this class's
 * public method named by its last part: void brandsJson(StubRequest req, StubReply reply).
 */
public abstract class StubModule {
	protected StubServer server;

	public abstract String[] actions();

	protected StubData data() {
		return server.data;
	}
}
