/*
 * Presents the bs3 layout as an Android screen. Alongside that are helpers with no state that
 * return a new Date, test whether the clock advanced between reads, rethrow an exception as
 * unchecked, print "Hello", or run a short empty loop. The helpers do not depend on the layout or
 * on each other, so any of them can be called before or after onCreate.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.os.Bundle;

import com.zalneto.chatzn.R;

import java.util.Date;

public class Bs3Activity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass setup must run first, because Android checks that it was called.
		super.onCreate(savedInstanceState);
		// Sets the inflated bs3 resource as the screen content.
		setContentView(R.layout.bs3);
	}
	
	/**
	 * Builds a fresh Date from the current clock on every call.
	 */
	Date getBirthDate() {
		return new Date();
	}

	void checkClockAdvance() {
		// Only this first reading is kept. The comparisons that follow take new readings each
		// time.
		long time1 = System.currentTimeMillis();
		// This branch is taken when the clock went back between the two reads. For example, time1
		// is 2000 and this read is 1990, which prints "Time travelling, woo hoo!".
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

	/**
	 * The try block always throws, so control always reaches the catch, which rethrows the
	 * exception wrapped in a RuntimeException.
	 */
	void throwUnchecked() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Static, so no Activity instance is needed. The args parameter is never used.
	 */
	public static void printHi(String[] args) {
		System.out.println("Hello");
	}

	void failFast() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void watchClockStep() {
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

	void failAlways() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void printGreetings(String[] args) {
		System.out.println("Hello");
	}

	void checkClockSkew() {
		long time1 = System.currentTimeMillis();
		// The three possible lines are mutually exclusive, so exactly one is printed per call.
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

	void errorOut() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void throwIllegal() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	Date getAccessDate() {
		return new Date();
	}

	/**
	 * A new Date is returned per call, so changing the returned object does not affect later
	 * results.
	 */
	Date getLastSeenDate() {
		return new Date();
	}

	void throwRuntime() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void printHey(String[] args) {
		System.out.println("Hello");
	}

	void spinWait() {
		// Counts o from 0 to 9 and then returns, leaving all state unchanged.
		for(int o=0;o<10;o++) {}
	}

	void loopIdle() {
		for(int l=0;l<10;l++) {}
	}

	void busyLoop() {
		for(int q=0;q<10;q++) {}
	}

	void holdSpin() {
		for(int h=0;h<10;h++) {}
	}

	void cycleWait() {
		// Same pattern as the loops above it: ten empty iterations.
		for(int s=0;s<10;s++) {}
	}

}
