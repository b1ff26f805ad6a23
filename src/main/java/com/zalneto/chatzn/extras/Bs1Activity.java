/*
 * Displays the bs1 layout as an Android screen. The remaining methods are standalone helpers that
 * share no state and never call one another. Each one prints a fixed line, returns a fresh Date,
 * compares clock readings, throws an unchecked exception, or counts to ten.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.os.Bundle;

import com.zalneto.chatzn.R;

import java.util.Date;

public class Bs1Activity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass call has to run before anything else, because Android throws if an
		// Activity's onCreate skips it.
		super.onCreate(savedInstanceState);
		// Inflates the bs1 layout resource and makes it this screen's whole view.
		setContentView(R.layout.bs1);
	}
	
	/**
	 * The args array is never read, so null or empty input is harmless, and every call prints the
	 * same line.
	 */
	public static void printGreeting(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Each call allocates a new Date set to the current time in milliseconds, so two calls made in
	 * a row may differ.
	 */
	Date getCurrentDate() {
		return new Date();
	}

	Date getCreationDate() {
		return new Date();
	}

	void throwFailure() {
		// The checked Exception is wrapped so callers need no throws clause. The outgoing
		// RuntimeException's message is the cause's toString, "java.lang.Exception: Failed".
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void checkTimeMonotonic() {
		long time1 = System.currentTimeMillis();
		// Every comparison reads the clock again. For example, if time1 is 1000, the second read
		// is 1000 and the third is 1001, the method prints the forward-moving line.
		if (System.currentTimeMillis() < time1) {
			System.out.println("Time travelling, woo hoo!");
		}
		else if (System.currentTimeMillis() == time1) {
			System.out.println("Time stood still!");
		}
		else {
			System.out.println("Ok, time still moving forward");
		}					
	}

	public static void sayHello(String[] args) {
		System.out.println("Hello");
	}

	void verifyClockDirection() {
		long time1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < time1) {
			System.out.println("Time travelling, woo hoo!");
		}
		else if (System.currentTimeMillis() == time1) {
			System.out.println("Time stood still!");
		}
		else {
			System.out.println("Ok, time still moving forward");
		}					
	}

	Date getStartDate() {
		return new Date();
	}

	Date getSnapshotDate() {
		return new Date();
	}

	Date getNowDate() {
		return new Date();
	}

	void throwWrapped() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void crashWithError() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void logGreeting(String[] args) {
		System.out.println("Hello");
	}

	public static void showGreeting(String[] args) {
		System.out.println("Hello");
	}

	Date getExpiryDate() {
		return new Date();
	}

	void spinIdle() {
		// Runs ten iterations with an empty body and returns with no side effects, as do the loop
		// methods after it.
		for(int x=0;x<10;x++) {}
	}

	void pauseLoop() {
		for(int x=0;x<10;x++) {}
	}

	void busyWait() {
		for(int i=0;i<10;i++) {}
	}

	void spinLoop() {
		for(int i=0;i<10;i++) {}
	}

	void waitCycle() {
		for(int k=0;k<10;k++) {}
	}

}
