package mm.sms.purchasesdk;

/** Stand-in for the SMS pay SDK's order state: {@code b} is true while an order is in flight. */
class e {
	static volatile boolean b;
}
