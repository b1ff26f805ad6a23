/*
 * Dispatches handler messages by code to static UPTsmAddon methods, holding this callback's lock
 * during each call.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

final class UPTsmAddonCallback implements Handler.Callback {
	final UPTsmAddon outerAddon;

	UPTsmAddonCallback(UPTsmAddon addon) {
		outerAddon = addon;
	}

	@Override
	public final synchronized boolean handleMessage(Message message) {
		// Codes 0 and 1 each mark the message handled; any other code returns false.
		switch (message.what) {

		case 0:
			UPTsmAddon.access$10100();
			return true;

		case 1:
			UPTsmAddon.access$10600();
			return true;

		default:
			break;
		}

		return false;
	}
}
