/*
 * Independent helpers with no fields. Two static methods print "Hello". Instance methods either
 * throw a RuntimeException that wraps a checked exception, print one of three messages from
 * comparing system clock readings, run eight ten-step loops with empty bodies, or return the
 * current time as a new Date. No method calls another, so none need a set order.
 */
package com.zalneto.chatzn.extras;

import java.util.Date;

public class LoopDemo {
    /**
     * Always prints the same "Hello" line; the args contents and length make no difference.
     */
    public static void printHelloWorldText(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloGoodbye(String[] args) {
        System.out.println("Hello");
    }

    // Wrapped throwing
    void throwWrapper() {
        // Because the throw sits inside the try, the catch always runs. The rethrow turns a
        // checked exception into an unchecked one, so the method signature declares nothing.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedNote() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Clock checks
    void checkClockSanity() {
        // Only the first branch implies the clock went backwards between reads. An equal reading
        // means under one millisecond passed as the clock sees it, and anything later prints the
        // forward message.
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void checkClockOrdering() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockMonotone() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockGrowth() {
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
    void idleLoopA() {
        // A loop of exactly ten empty passes; the counter is local and discarded when the method
        // returns.
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopB() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopC() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopD() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopE() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopF() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopG() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopH() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date getCurrentTimestamp() {
        // Allocates a new Date from the current system time on each call, so results are never
        // shared between callers.
        return new Date();
    }

    Date getDateFlow() {
        return new Date();
    }

    Date getTimeSnapshot() {
        return new Date();
    }
}
