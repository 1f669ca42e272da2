/*
 * Schedules a repeating task on a java.util.Timer that prints the current time, first after 1000
 * ms and then every 500 ms; main starts it, and the timer's non-daemon thread keeps the process
 * alive.
 */
package lib.melon.util;

import java.util.Timer;
import java.util.TimerTask;

public class FuseTimer {

    private static final int TIME_CONSTANT = 500;

    private Timer fuseTimer;

    class calculateFusedOrientationTask extends TimerTask{
        public void run() {
            System.out.println("타이머 실행됨: " + System.currentTimeMillis());
        }
    }

    public FuseTimer(){
        fuseTimer = new Timer();
    }

    public void startTimer() {
        // Fixed-rate scheduling times each run from the first start, so late runs are followed by
        // quicker ones to catch up.
        fuseTimer.scheduleAtFixedRate(new calculateFusedOrientationTask(), 1000, TIME_CONSTANT);
    }

    public static void main(String[] args) {
        FuseTimer ft = new FuseTimer();
        ft.startTimer();
    }
}
