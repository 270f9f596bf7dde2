/*
 * Welcome-screen background work: runs prepareData, then loadData, then sends message 0, so
 * WelcomeHandler switches screens only after both finish.
 */
package com.solnevio.installer.activities;

final class WelcomeThread extends Thread {
    final ActWelcome welcome;

    WelcomeThread(ActWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void run() {
        ActWelcome.prepareData(welcome);
        welcome.loadData();
        welcome.handler.sendEmptyMessage(0);
    }
}
