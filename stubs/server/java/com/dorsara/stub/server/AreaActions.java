package com.dorsara.stub.server;

/** Stands in for the server's area tree action (AreaControlService). */
public class AreaActions extends StubModule {
	public String[] actions() {
		return new String[] { "customer/companyAreaTree4P" };
	}

	/** The children of area "id" (the provinces without it), as a bare array. */
	public void companyAreaTree4P(StubRequest req, StubReply reply) throws Exception {
		reply.array(data().where("areas", "parentAreaId", req.intParam("id", 0)));
	}
}
