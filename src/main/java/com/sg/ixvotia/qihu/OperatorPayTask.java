package com.sg.ixvotia.qihu;

/** Pays with the telecom or unicom SDK, whose screen takes the activity away until it answers. */
final class OperatorPayTask implements Runnable {
	private final int id;

	OperatorPayTask(int id) {
		this.id = id;
	}

	public final void run() {
		MainActivity.ready = false;
		if (MainActivity.payType == 1) {
			MainActivity.payEgame(id);
		} else {
			MainActivity.payUnicom(id);
		}
	}
}
