/*
 * Shows the bs5 layout as an Android screen and carries helpers with no shared state. The helpers
 * print "Hello", return a new Date, throw "Failed" as an unchecked exception, compare successive
 * clock readings, or run ten-step empty loops. Each helper stands alone and can be called at any
 * point in the activity's life.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.os.Bundle;

import com.zalneto.chatzn.R;

import java.util.Date;

public class Bs5Activity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this superclass call, and it must precede setContentView.
		super.onCreate(savedInstanceState);
		// Makes the inflated bs5 resource the full content of the screen.
		setContentView(R.layout.bs5);
	}
	
	/**
	 * Each call creates a new Date from the current clock.
	 */
	Date getDetailDate() {
		return new Date();
	}

	/**
	 * The array argument is never read, and the output is always the same single line.
	 */
	public static void printNote(String[] args) {
		System.out.println("Hello");
	}

	public static void printAlert(String[] args) {
		System.out.println("Hello");
	}

	Date getViewDate() {
		return new Date();
	}

	/**
	 * Converts the checked Exception into a RuntimeException whose cause keeps the message
	 * "Failed".
	 */
	void throwDetailError() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void abortWithError() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void checkClockRate() {
		// Later comparisons take new readings rather than a second stored value. For example,
		// time1 is 300, the first comparison reads 301 (not less) and the second reads 302 (not
		// equal), so the forward-moving line is printed.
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

	void checkClockSpan() {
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

	public static void printFooter(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Returns a fresh Date every time. Nothing is kept between calls.
	 */
	Date getRefreshDate() {
		return new Date();
	}

	void checkClockLag() {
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

	public static void printHeader(String[] args) {
		System.out.println("Hello");
	}

	public static void printTitle(String[] args) {
		System.out.println("Hello");
	}

	void spinPause() {
		// Ten empty iterations, then return, with no effect on any state.
		for(int x=0;x<10;x++) {}
	}

	void loopPause() {
		for(int t=0;t<10;t++) {}
	}

	void waitPause() {
		for(int h=0;h<10;h++) {}
	}

	void holdPause() {
		for(int w=0;w<10;w++) {}
	}

	void cycleIdle() {
		for(int u=0;u<10;u++) {}
	}

	void pauseIdle() {
		for(int a=0;a<10;a++) {}
	}

	void loopDelay() {
		// Matches the other pause loops: it counts z from 0 to 9 and does nothing else.
		for(int z=0;z<10;z++) {}
	}

}
