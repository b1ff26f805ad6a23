/*
 * A set of stateless helpers. Five static methods each print "Hello". Two methods return the
 * current time as new Date objects. Others always throw a wrapped unchecked exception, print how
 * successive clock readings compare, or run empty ten-step loops. None reads or writes shared
 * data, so they can run in any order.
 */
package com.zalneto.chatzn.extras;

import java.util.Date;

public class MiscDemo {
    /**
     * Prints "Hello" on its own line to standard output. The array parameter is never read, so any
     * value, including null, works.
     */
    public static void printHello(String[] array) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloWorld(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloMessage(String[] array) {
        System.out.println("Hello");
    }

    public static void printHelloOutput(String[] array) {
        System.out.println("Hello");
    }

    Date getCurrentDate() {
        // Each call makes a new Date at the current millisecond, so a caller mutating its copy
        // leaves later results unchanged.
        return new Date();
    }

    Date getTimestamp() {
        return new Date();
    }

    // Wrapped throwing
    void throwAndWrapError() {
        // Never completes normally. The checked "Failed" exception is caught and passed as the
        // cause of a RuntimeException, so the full chain shows in stack traces while callers need
        // no throws clause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Clock checks
    void checkClockTicks() {
        // The comparisons use separate reads of the clock. With prev at 1000 and a first later
        // read of 999 after the clock is set back, the backwards message prints. With reads of
        // 1000 then 1000, the still message prints.
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockSkew() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockProgress() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockMonotonic() {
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
    void spinCycle() {
        // Ten iterations with an empty body; nothing outside the method changes.
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void busyWaitLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void tickLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void delayLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void countLoop() {
        // Runs the same fixed ten-step empty loop as the other loops here and returns nothing.
        for (int i = 0; i < 10; i++) {
        }
    }
}
