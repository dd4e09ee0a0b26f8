package com.zenreren.commteach;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program outside the tests: {@code mvn -q test-compile exec:exec@launch} boots the app
 * under Robolectric through LaunchScreen, which prints the screen and writes target/screen.png.
 */
public final class Launch {
    public static void main(String[] args) {
        // Running the class through JUnitCore lets RobolectricTestRunner set up the Android
        // environment, which a plain main method would not have.
        Result r = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            // Only failure traces are printed here; the exit code below is what tells a script
            // whether the launch worked.
            System.err.println(f.getTrace());
        }
        // Robolectric leaves looper and executor threads behind
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
