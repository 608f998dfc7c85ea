package com.sg.ixvotia.qihu;

/** Watches the SMS SDK's order state for a while after an order. */
final class SmsOrderWatcher extends Thread {
	private final int id;

	SmsOrderWatcher(int id) {
		this.id = id;
	}

	@Override
	public final void run() {
		try {
			for (int i = 0; i < 50; i++) {
				MainActivity.checkSmsState(id);
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MainActivity.resetSmsState();
	}
}
