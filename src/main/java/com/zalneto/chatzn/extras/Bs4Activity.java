/*
 * Displays the bs4 layout as an Android screen and adds a set of independent helpers. Several
 * package-private methods run the same three-way clock comparison. Others throw "Failed" wrapped
 * as unchecked, return a new Date, or run ten empty loop steps. The static print methods write
 * "Hello" regardless of their names or arguments. No field is shared and no helper calls another,
 * so no call order is required.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.os.Bundle;

import com.zalneto.chatzn.R;

import java.util.Date;

public class Bs4Activity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the superclass onCreate to run, and it has to run before the view is
		// set.
		super.onCreate(savedInstanceState);
		// Inflates R.layout.bs4 into this screen.
		setContentView(R.layout.bs4);
	}
	
	/**
	 * Prints "Hello" and ignores args, so passing null is fine.
	 */
	public static void printWelcome(String[] args) {
		System.out.println("Hello");
	}

	void checkClockTrend() {
		long time1 = System.currentTimeMillis();
		// Each test reads the clock afresh. For example, time1 is 700, this read gives 700 and the
		// equality read gives 701, so the output is "Ok, time still moving forward".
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
	 * Returns a new Date for the current instant, at millisecond resolution.
	 */
	Date getPreferenceDate() {
		return new Date();
	}

	Date getSaveDate() {
		return new Date();
	}

	void checkClockStep() {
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

	Date getResetDate() {
		return new Date();
	}

	/**
	 * Throws on every call. The RuntimeException's cause holds the original "Failed" Exception,
	 * and its own message is "java.lang.Exception: Failed".
	 */
	void failNow() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Same comparison as checkClockTrend. Only the first reading is stored in time1.
	 */
	void clockOrderCheck() {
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

	void clockMonotonicCheck() {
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

	void errorNow() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	Date getUpdateDate() {
		return new Date();
	}

	void clockDriftCheck() {
		long time1 = System.currentTimeMillis();
		// When the clock stepped back between the first and second reads, this branch runs and
		// prints "Time travelling, woo hoo!".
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
	 * Despite the method name, it prints "Hello".
	 */
	public static void printGoodbye(String[] args) {
		System.out.println("Hello");
	}

	void clockTickCheck() {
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

	public static void printNotice(String[] args) {
		System.out.println("Hello");
	}

	public static void printSplash(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Each invocation produces a distinct Date object that is not stored anywhere.
	 */
	Date getStoredDate() {
		return new Date();
	}

	void spinForever() {
		// Finishes after ten iterations, with u going from 0 to 9. The same holds for loopForever
		// and pauseForever.
		for(int u=0;u<10;u++) {}
	}

	void loopForever() {
		for(int n=0;n<10;n++) {}
	}

	void pauseForever() {
		for(int k=0;k<10;k++) {}
	}

}
