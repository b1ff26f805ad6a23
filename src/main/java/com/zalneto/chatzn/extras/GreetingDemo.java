/*
 * Greeting printers plus instance helpers that keep no state. The static methods each print
 * "Hello". The instance methods throw a RuntimeException around a checked exception, print a
 * message chosen by comparing clock readings, spin through empty loops, or return the current time
 * as a new Date. Nothing here depends on call order.
 */
package com.zalneto.chatzn.extras;

import java.util.Date;

public class GreetingDemo {
    /**
     * Prints "Hello" followed by a line separator to System.out, ignoring args entirely, so it is
     * safe to pass null.
     */
    public static void printHelloStart(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloMessages(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloBanner(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloPrompt(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloText(String[] args) {
        System.out.println("Hello");
    }

    // Wrapped throwing
    void throwWrappedFailure() {
        // Throws on every call. Callers see a RuntimeException carrying the checked "Failed"
        // exception as its cause, with a null-free message taken from that cause's toString.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Clock checks
    void checkClockMove() {
        // prev is captured first. Up to two more readings follow, one per comparison, and each is
        // compared against prev, not against each other.
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockJump() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockStatus() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDirection() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockSpan() {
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
        // The first branch needs the wall clock to move backwards, for example after a manual or
        // network time change between the two reads. Otherwise an equal reading prints the still
        // message and a later one prints the forward message.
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
        // Loop bound is fixed at 10, so the method runs the same short, side-effect-free loop on
        // every call.
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void pauseCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void pauseLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date getCurrentInstant() {
        // Returns a newly allocated Date at the current millisecond; callers own the object and
        // may modify it.
        return new Date();
    }

    Date getDateValue() {
        return new Date();
    }

    Date getSnapshotDate() {
        // Takes its reading at call time, so two calls return values that can differ by however
        // long passed between them.
        return new Date();
    }
}
