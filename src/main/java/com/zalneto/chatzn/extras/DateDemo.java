/*
 * Standalone helpers that share no state and never call one another: static methods print a
 * greeting, and instance methods throw a wrapped failure, compare clock readings, run empty
 * counting loops or return the current time. Any method can be called in any order, on any
 * instance.
 */
package com.zalneto.chatzn.extras;

import java.util.Date;

public class DateDemo {
    /**
     * Writes "Hello" and a line separator to standard output. The args array is never read, so
     * null, empty or full arrays all print the same text.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHey(String[] args) {
        System.out.println("Hello");
    }

    // Wrapped throwing
    void wrapExceptionChain() {
        // This method never returns normally. The checked Exception is caught at once and rethrown
        // as an unchecked RuntimeException whose getCause() returns it, so callers need no throws
        // clause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwUncheckedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Clock checks
    void checkClockStill() {
        // Each test below takes a fresh reading. With prev at 1000, a first later read of 1000
        // skips the "less" branch, and a second read of 1001 then lands in the forward branch
        // rather than the still one.
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockAdvance() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockOrder() {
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
    void spinOnce() {
        // Counts i from 0 to 9 with an empty body, so nothing is stored, returned or printed.
        for (int i = 0; i < 10; i++) {
        }
    }

    void emptyLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date getCurrentDate() {
        // Builds a new Date holding the current time to the millisecond. Each call yields a
        // separate mutable object, so a caller changing it affects no other caller.
        return new Date();
    }

    Date getSystemDate() {
        return new Date();
    }

    Date getDateSnapshot() {
        return new Date();
    }

    Date getDateNow() {
        return new Date();
    }

    Date getCurrentTime() {
        return new Date();
    }
}
