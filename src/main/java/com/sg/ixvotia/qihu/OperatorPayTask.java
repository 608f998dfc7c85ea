package com.sg.ixvotia.qihu;

/** Pays with the telecom or unicom SDK, whose screen takes the activity away until it answers. */
final class OperatorPayTask implements Runnable {
	private final int com;

	OperatorPayTask(int com) {
		this.com = com;
	}

	public final void run() {
		MainActivity.ready = false;
		if (MainActivity.payType == 1) {
			MainActivity.payEgame(com);
		} else {
			MainActivity.payUnicom(com);
		}
	}
}
