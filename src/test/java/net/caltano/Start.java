package net.caltano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric (not a test): launches it and applies the steps in -Dsteps, printing the top page after each. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Host.launch();
        System.out.println("start -> " + Host.top());
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            try {
                Host.step(step);
                System.out.println(step + " -> " + Host.top());
            } catch (IllegalArgumentException e) {
                System.out.println(step + " -> " + e.getMessage());
            }
        }
    }
}
