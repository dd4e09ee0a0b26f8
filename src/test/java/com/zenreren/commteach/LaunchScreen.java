package com.zenreren.commteach;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Run by Launch (not by surefire): the app as a device starts it, from its launcher icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        AppDriver app = AppDriver.launch();
        System.out.print(app.screen());
        // The picture relies on the NATIVE graphics mode set on the class. The path is relative to
        // the working directory.
        app.picture("target/screen.png");
        System.out.println("picture: target/screen.png");
    }
}
