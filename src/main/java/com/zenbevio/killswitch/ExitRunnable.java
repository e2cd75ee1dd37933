/*
 * A task that ends the whole process with exit status zero when run.
 */
package com.zenbevio.killswitch;

final class ExitRunnable implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
