/*
 * Shows the bs2 layout as an Android screen and also holds unrelated helpers with no fields
 * between them. The helpers print "Hello", throw a wrapped exception, compare successive clock
 * readings, return the current Date, or run a ten-step empty loop. Nothing inside the class
 * invokes these helpers. They are static or package-private and can be called independently in any
 * order.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.os.Bundle;

import com.zalneto.chatzn.R;

import java.util.Date;

public class Bs2Activity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come first. Android raises an error if the superclass onCreate is never
		// reached.
		super.onCreate(savedInstanceState);
		// Loads R.layout.bs2 as the content view, replacing any earlier view.
		setContentView(R.layout.bs2);
	}
	
	/**
	 * Ignores its argument and writes "Hello" followed by a line break to standard output.
	 */
	public static void printHelloMessage(String[] args) {
		System.out.println("Hello");
	}

	public static void printGreetingMessage(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Package-private, so only code in com.zalneto.chatzn.extras can call it.
	 */
	void checkTimeOrder() {
		long time1 = System.currentTimeMillis();
		// The second and third comparisons each take their own reading. If time1 is 500, the read
		// here is 500 and the next read is 500, the output is "Time stood still!".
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

	public static void displayHello(String[] args) {
		System.out.println("Hello");
	}

	public static void outputHello(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Always ends by throwing a RuntimeException whose cause is the inner Exception carrying the
	 * message "Failed".
	 */
	void failOnPurpose() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void throwError() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void announceHello(String[] args) {
		System.out.println("Hello");
	}

	void raiseException() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void greetUser(String[] args) {
		System.out.println("Hello");
	}

	void compareClockTicks() {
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

	void triggerFailure() {
		try {
			throw new Exception("Failed");
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void inspectClockFlow() {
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

	/**
	 * Returns a newly created Date for the moment of the call. Nothing is cached, so each caller
	 * gets its own mutable object.
	 */
	Date getSessionDate() {
		return new Date();
	}

	public static void sayGreeting(String[] args) {
		System.out.println("Hello");
	}

	void loopSpin() {
		// Completes after exactly ten iterations, with t going from 0 to 9, and changes nothing.
		for(int t=0;t<10;t++) {}
	}

	void waitIdle() {
		for(int j=0;j<10;j++) {}
	}

	void waitLoop() {
		for(int a=0;a<10;a++) {}
	}

	void idleSpin() {
		for(int d=0;d<10;d++) {}
	}

	void holdLoop() {
		// Identical in behaviour to the other loop helpers: ten empty passes, then return.
		for(int g=0;g<10;g++) {}
	}

}
