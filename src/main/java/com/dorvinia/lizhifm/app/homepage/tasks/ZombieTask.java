/*
 * Spends 500 to 25000 ms in execute with five sleeps. Each sleep is chosen again as 5000 ms while
 * FetchCostTracker's average cost is above 500, and as 100 ms otherwise.
 */
package com.dorvinia.lizhifm.app.homepage.tasks;

import com.dorvinia.lizhifm.library.glide.loader.FetchCostTracker;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class ZombieTask extends Task {
    public ZombieTask() {
        super("ZombieTask" ,false);
    }

    @Override
    public void execute() {
        int tick = 5;
        while (tick > 0) {
            tick--;
            sleep(FetchCostTracker.getInstance().getCostAvg() > 500 ? 5000 : 100);
        }
    }

    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
