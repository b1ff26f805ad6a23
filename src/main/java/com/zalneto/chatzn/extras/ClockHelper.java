/*
 * Gathers clock-related helpers in a plain class with no fields and an implicit no-argument
 * constructor. The instance methods are package-private: some throw "Failed" wrapped in an
 * unchecked exception, some return a new Date, some compare successive clock readings, and some
 * run empty ten-step loops. The public static methods print "Hello". Because there is no state,
 * calls can happen in any order on any instance.
 */
package com.zalneto.chatzn.extras;

import java.util.Date;

public class ClockHelper {
	

	/**
	 * Always throws. The Exception raised inside the try becomes the cause of the RuntimeException
	 * that leaves the method.
	 */
	void throwClockInit() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Needs no instance. It ignores args and prints a single "Hello" line.
	 */
	public static void printClockLine(String[] args) {
		System.out.println("Hello");
	}

	void failClock() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void printClockNote(String[] args) {
		System.out.println("Hello");
	}

	void raiseClockError() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns a new Date set to the current moment, so repeated calls give separate objects.
	 */
	Date getClockDate() {
		return new Date();
	}

	void checkClockOrder() {
		// Only this reading is saved. Each branch test below calls the clock again.
		long time1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < time1) {
			// This branch is reached only if the clock moved backwards between reads. For example,
			// time1 is 5000 and the next read is 4999.
			System.out.println("Time travelling, woo hoo!");
		}
		else if (System.currentTimeMillis() == time1) {
			// This branch requires the second comparison's fresh read to equal time1 exactly. For
			// example, 5000 and then 5000 prints "Time stood still!".
			System.out.println("Time stood still!");
		}
		else {
			System.out.println("Ok, time still moving forward");
		}					
	}

	void throwClockFault() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	Date getClockSnapshot() {
		return new Date();
	}

	void crashClock() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void errorClock() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Output is the same "Hello" as the other print methods in this class.
	 */
	public static void printClockBanner(String[] args) {
		System.out.println("Hello");
	}

	Date getClockStamp() {
		return new Date();
	}

	/**
	 * The exception that escapes has the message "java.lang.Exception: Failed", which is taken
	 * from the wrapped cause.
	 */
	void failClockCheck() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void checkClockDelta() {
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

	public static void printClockTag(String[] args) {
		System.out.println("Hello");
	}

	void checkClockLeap() {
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

	void spinClock() {
		// Runs ten empty iterations, with e going from 0 to 9, and returns with nothing changed.
		for(int e=0;e<10;e++) {}
	}

	void loopClock() {
		for(int u=0;u<10;u++) {}
	}

	void pauseClock() {
		// Identical to spinClock and loopClock apart from the loop variable's name.
		for(int z=0;z<10;z++) {}
	}

}
