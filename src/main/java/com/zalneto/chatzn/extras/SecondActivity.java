/*
 * An Android Activity that shows layout bs7 when created, plus helpers that ignore the Activity.
 * Static methods print "Hello". Instance methods throw a RuntimeException around a checked one,
 * print the result of comparing clock reads, run empty loops or return new Dates. The platform
 * calls only onCreate; the other methods run only when code calls them directly.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.os.Bundle;

import com.zalneto.chatzn.R;

import java.util.Date;

public class SecondActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling the superclass first is required. Android throws if an Activity's onCreate does
        // not reach super.onCreate. The bundle is null on a fresh start and holds saved state
        // after recreation.
        super.onCreate(savedInstanceState);
        // Sets bs7 as the content view. Views in it can be looked up only after this call.
        setContentView(R.layout.bs7);
    }

    public static void printHelloSalutation(String[] args) {
        // Static and independent of any Activity instance; prints "Hello" to standard output and
        // never reads args.
        System.out.println("Hello");
    }

    public static void printHelloWelcome(String[] args) {
        System.out.println("Hello");
    }

    // Wrapped throwing
    void throwWrappedError() {
        // Always throws. The RuntimeException keeps the checked "Failed" exception as its cause,
        // so getCause() on the caught exception returns it.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedDetail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedNotice() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Clock checks
    void checkClockForward() {
        // prev holds the first reading. Each branch test takes its own new reading, so a tick
        // between the two tests can move the outcome from still to forward.
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockJumps() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockTicking() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockBackward() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockStall() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // Idle loops
    void waitLoopA() {
        // Ten empty passes and no result; calling it has no lasting effect.
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitLoopB() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitLoopC() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitLoopD() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitLoopE() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date getCurrentDateValue() {
        // Returns a new Date at the current time. Distinct calls give distinct objects even when
        // their times are equal.
        return new Date();
    }

    Date getLatestDate() {
        return new Date();
    }

    Date getDateCurrent() {
        return new Date();
    }

    Date getDateLatest() {
        return new Date();
    }

    public static void printHelloSpeech(String[] args) {
        // Prints "Hello" to standard output. The args array is ignored, so its length and contents
        // do not matter.
        System.out.println("Hello");
    }
}
