/*
 * Self-contained helpers with no fields and no calls between them. One static method prints a
 * greeting. The instance methods either always throw an unchecked exception wrapping a checked
 * one, print which way the system clock moved between readings, loop ten times doing nothing, or
 * hand back a fresh Date for the current moment.
 */
package com.zalneto.chatzn.extras;

import java.util.Date;

public class ErrorDemo {
    /**
     * Output is always the single line "Hello" on standard output; args is never read.
     */
    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    // Wrapped throwing
    void throwChainedError() {
        // The try block always throws, so control always reaches the catch. Wrapping keeps the
        // original "Failed" exception as the cause, which shows in the stack trace after "Caused
        // by".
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

    void throwUncheckedProblem() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedIssue() {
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
    void checkClockAdvanced() {
        // System.currentTimeMillis follows the wall clock, which can be set back. If prev is 5000
        // and the clock is adjusted so the next read gives 4000, the first branch prints.
        long prev = System.currentTimeMillis();
        // The "less" and "equal" tests read the clock separately, so the branch chosen can depend
        // on a tick landing between the two reads.
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockRun() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockSteady() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockRunning() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockReverse() {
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
    void spinWaitA() {
        // Ten iterations of an empty body; the counter lives only inside the loop and the method
        // has no effect that a caller can observe.
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinWaitB() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinWaitC() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * A new Date is constructed per call, so two calls made within the same millisecond give equal
     * but distinct objects.
     */
    Date getCurrentMoment() {
        return new Date();
    }

    Date getCurrentStamp() {
        return new Date();
    }

    Date getTimeNow() {
        return new Date();
    }

    Date getDateNowValue() {
        return new Date();
    }

    Date getDateInstant() {
        return new Date();
    }

    /**
     * Like the other getters here, reads the clock when called, with no cached value.
     */
    Date getDateNowStamp() {
        return new Date();
    }
}
