/*
 * An Android Activity that, when created, shows the layout resource bs6. It also carries helpers
 * that do not touch the Activity's state: instance methods that throw a wrapped exception, print
 * clock comparisons, run empty loops or return new Dates, and static methods that print "Hello".
 * Only onCreate is called by the platform; the rest run only if code calls them.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.os.Bundle;

import com.zalneto.chatzn.R;

import java.util.Date;

public class HelloActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first; Android raises an error if an Activity's onCreate
        // override does not call super.onCreate. savedInstanceState is passed through unchanged,
        // and it is null on a first launch.
        super.onCreate(savedInstanceState);
        // Inflates the layout named bs6 and makes it this screen's content. It must come after
        // super.onCreate so the window is ready.
        setContentView(R.layout.bs6);
    }

    // Wrapped throwing
    void throwWrappedFailure() {
        // Any call ends in a RuntimeException whose cause is the checked "Failed" exception. If
        // this runs on the main thread and nothing catches it, the app process stops.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwChainedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwNestedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedProblem() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Clock checks
    void checkClockChange() {
        // Up to three clock reads happen here. With prev at 2000 and both later reads at 2000, the
        // still message prints, which happens when the calls fall within one millisecond tick.
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockOffset() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockLag() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockStep() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockFlowing() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void spinLoopOne() {
        // Runs ten empty iterations and returns, so it neither waits for a set time nor changes
        // any state.
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date getCurrentDate() {
        // A fresh Date per call means the value is the moment of this call, not the Activity's
        // creation time.
        return new Date();
    }

    Date getTimeStamp() {
        return new Date();
    }

    Date getDateStamp() {
        return new Date();
    }

    Date getSystemTime() {
        return new Date();
    }

    Date getNowDate() {
        return new Date();
    }

    public static void printHelloGreeting(String[] args) {
        // Static, so it runs without an Activity instance. It prints "Hello" to standard output,
        // which on Android goes to the system log rather than the screen, and it never reads args.
        System.out.println("Hello");
    }

    public static void printHelloSignal(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNotice(String[] args) {
        System.out.println("Hello");
    }
}
