package com.sg.ixvotia;

/** Pays with the telecom or unicom SDK, whose screen takes the activity away until it answers. */
final class PurchaseRunnable implements Runnable {
	private final int id;

	PurchaseRunnable(int id) {
		this.id = id;
	}

	public final void run() {
		MainActivity.resumed = false;
		if (MainActivity.operator == 1) {
			MainActivity.payWithEgame(id);
		} else {
			MainActivity.payWithUnipay(id);
		}
	}
}
