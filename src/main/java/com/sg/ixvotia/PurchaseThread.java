package com.sg.ixvotia;

/** Watches the SMS SDK's order state for a while after an order, reporting each change. */
final class PurchaseThread extends Thread {
	static final int POLLS = 50;
	static final long POLL_MILLIS = 100;
	private final int id;

	PurchaseThread(int id) {
		this.id = id;
	}

	@Override
	public final void run() {
		try {
			for (int i = 0; i < POLLS; i++) {
				MainActivity.checkPurchaseState(id);
				Thread.sleep(POLL_MILLIS);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MainActivity.resetPurchaseFlag();
	}
}
