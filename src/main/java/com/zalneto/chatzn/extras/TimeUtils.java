/*
 * Provides time helpers in a plain class that has no fields. The methods return a newly created
 * Date, compare successive System.currentTimeMillis readings and print one of three lines, throw
 * "Failed" as a RuntimeException, print "Hello", or loop ten times with an empty body. None of
 * them uses another, so they can be called independently.
 */
package com.zalneto.chatzn.extras;

import java.util.Date;

public class TimeUtils {
	
	/**
	 * Every call allocates a new Date for the present instant, at millisecond precision.
	 */
	Date getLocalDate() {
		return new Date();
	}

	/**
	 * Throws on every call. Callers receive a RuntimeException whose getCause() is the "Failed"
	 * Exception.
	 */
	void throwDetail() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void checkTimeFlow() {
		// The later comparisons read the clock again instead of reusing a second saved value.
		long time1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < time1) {
			// This branch runs if the clock went back between reads. For example, time1 is 9000
			// and this read is 8995, which prints "Time travelling, woo hoo!".
			System.out.println("Time travelling, woo hoo!");
		}
		else if (System.currentTimeMillis() == time1) {
			// Equality is tested against a newer reading. For example, time1 is 9000, the first
			// comparison reads 9000 and this one reads 9001, so the else branch runs instead.
			System.out.println("Time stood still!");
		}
		else {
			System.out.println("Ok, time still moving forward");
		}					
	}

	void failDetail() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Static and independent of any instance. The args parameter may be null because it is never
	 * used.
	 */
	public static void printStamp(String[] args) {
		System.out.println("Hello");
	}

	Date getDelayDate() {
		return new Date();
	}

	void checkTimeGap() {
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

	public static void printTick(String[] args) {
		System.out.println("Hello");
	}

	void checkTimeTrend() {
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

	void checkTimeSpan() {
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

	void throwTimeError() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void printLabel(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Returns the current time as a new Date. No offset is applied here.
	 */
	Date getOffsetDate() {
		return new Date();
	}

	void failTimeCheck() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	Date getBootDate() {
		return new Date();
	}

	Date getAnchorDate() {
		return new Date();
	}

	/**
	 * The same as the other Date getters: it returns a fresh, uncached Date for the moment of the
	 * call.
	 */
	Date getShiftedDate() {
		return new Date();
	}

	/**
	 * Prints exactly "Hello" and a line break, whatever args contains.
	 */
	public static void printMarker(String[] args) {
		System.out.println("Hello");
	}

	void spinCycle() {
		// Ten empty iterations, with l going from 0 to 9, then return.
		for(int l=0;l<10;l++) {}
	}

	void holdCycle() {
		// Same as spinCycle: the loop ends after ten passes and modifies nothing.
		for(int u=0;u<10;u++) {}
	}

}
